/*
 * Shows one player's PlayerStorage as a 54-slot chest, one page at a time. Slots 0–44 hold the
 * page and row 45–53 is navigation. Each view registers itself as a listener when it is built and
 * unregisters when the owner closes it. Every click first writes the page back to storage, then
 * handles the previous and next buttons or a paid unlock through the Vault economy. Closing saves
 * the page and asks the manager to persist the storage. The shownContents snapshot lets savePage
 * keep items that a hopper added to storage while the view was open.
 */
package com.yourname.virtualstorage.gui;

import com.yourname.virtualstorage.Main;
import com.yourname.virtualstorage.manager.PlayerStorage;

import java.util.Arrays;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class VirtualStorageGUI implements InventoryHolder, Listener {
    private final Player owner;
    private final PlayerStorage playerStorage;
    /**
     * Zero-based, so titles and the page label show currentPage + 1.
     */
    private int currentPage = 0;
    private Inventory currentInventory;
    // The page as shown; a slot left alone is saved as stored now, with what a hopper added.
    private ItemStack[] shownContents;

    public VirtualStorageGUI(Player owner, PlayerStorage playerStorage) {
        this.owner = owner;
        this.playerStorage = playerStorage;
        Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
    }

    @Override
    public Inventory getInventory() {
        // Each call builds a fresh inventory and replaces currentInventory, which the close
        // handler compares against.
        currentInventory = Bukkit.createInventory(this, 54, "Virtual Storage - Page " + (currentPage + 1));
        ItemStack[] pageContents = playerStorage.getPageContents(currentPage);
        // Snapshot of what the view starts with. savePage compares slots against it to tell player
        // edits from untouched slots.
        shownContents = pageContents.clone();
        for (int i = 0; i < pageContents.length; i++) {
            currentInventory.setItem(i, pageContents[i]);
        }
        updateNavigation(currentInventory);
        return currentInventory;
    }

    private void updateNavigation(Inventory inv) {
        ItemStack filler = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta fillerMeta = filler.getItemMeta();
        fillerMeta.setDisplayName(" ");
        filler.setItemMeta(fillerMeta);
        // Fills the whole row with blank panes first. The arrows, book and unlock button then
        // overwrite slots 45, 49 and 53.
        for (int i = 45; i < 54; i++) {
            inv.setItem(i, filler);
        }

        if (currentPage > 0) {
            inv.setItem(45, createNavItem(Material.ARROW, "§ePrevious Page"));
        }
        inv.setItem(49, createNavItem(Material.BOOK, "§fPage: §b" + (currentPage + 1) + " / " + playerStorage.getUnlockedPages()));
        
        if (currentPage + 1 < playerStorage.getUnlockedPages()) {
             inv.setItem(53, createNavItem(Material.ARROW, "§eNext Page"));
        } else {
             double baseCost = Main.getInstance().getConfig().getDouble("storage.base-cost", 1000.0);
             // Cost grows with the unlocked count. With base 1000 and 3 pages unlocked, the button
             // shows "3000".
             double currentCost = baseCost * playerStorage.getUnlockedPages();
             inv.setItem(53, createNavItem(Material.GOLD_INGOT, "§6Unlock Next Page", "§7Cost: §a" + String.format("%.0f", currentCost) + " Coins"));
        }
    }
    
    private ItemStack createNavItem(Material material, String name, String... lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        if (lore.length > 0) {
            meta.setLore(Arrays.asList(lore));
        }
        item.setItemMeta(meta);
        return item;
    }

    public void open() {
        owner.openInventory(getInventory());
    }

    /**
     * An unchanged slot keeps the stored value, which may include hopper additions. A changed slot
     * takes the view's item. Example: slot 3 was shown empty and a hopper has since stored 16
     * cobblestone. Left alone, slot 3 saves as cobblestone; if the player placed dirt there, it
     * saves as dirt. Updating shownContents makes the next save compare against this one.
     */
    private void savePage(Inventory inventory) {
        ItemStack[] stored = playerStorage.getPageContents(currentPage);
        ItemStack[] contentsToSave = new ItemStack[PlayerStorage.PAGE_SIZE];
        for (int i = 0; i < PlayerStorage.PAGE_SIZE; i++) {
            ItemStack item = inventory.getItem(i);
            contentsToSave[i] = Objects.equals(item, shownContents[i]) ? stored[i] : item;
            shownContents[i] = item;
        }
        playerStorage.setPageContents(currentPage, contentsToSave);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Every open view is registered, so this skips clicks meant for other views.
        if (!(event.getInventory().getHolder() instanceof VirtualStorageGUI) || event.getInventory().getHolder() != this) return;

        // Save current page contents
        // Slots 0-44 are stored on every click, before any page change, so switching pages keeps
        // the current page's contents.
        savePage(event.getInventory());

        // Navigation handling
        if (event.getRawSlot() >= 45 && event.getRawSlot() <= 53) {
            // Cancelled so the panes and buttons can't be taken out.
            event.setCancelled(true);
            if (event.getRawSlot() == 45 && currentPage > 0) {
                currentPage--;
                // getInventory runs before openInventory, so currentInventory already points at
                // the new view when the old one closes. The close handler's equals check therefore
                // skips that close and does not unregister.
                open();
            } else if (event.getRawSlot() == 53) {
                 if (currentPage + 1 < playerStorage.getUnlockedPages()) {
                    currentPage++;
                    open();
                } else {
                    if (Main.getEconomy() == null) {
                         owner.sendMessage("§cEconomy system not found! Please contact an admin.");
                         return;
                    }
                    double baseCost = Main.getInstance().getConfig().getDouble("storage.base-cost", 1000.0);
                    // Same formula as the button's label, so the price charged matches the price
                    // shown.
                    double cost = baseCost * playerStorage.getUnlockedPages();
                    if (Main.getEconomy().has(owner, cost)) {
                        // Withdrawn only after has succeeds. The page is then unlocked and the
                        // view rebuilt.
                        Main.getEconomy().withdrawPlayer(owner, cost);
                        playerStorage.unlockNextPage();
                        owner.sendMessage("§aYou have unlocked a new storage page for " + cost + " coins!");
                        open(); // Re-open to refresh the navigation bar
                    } else {
                        owner.sendMessage("§cYou don't have enough money! You need " + cost + " coins.");
                    }
                }
            }
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        // Only the owner closing the current view saves and unregisters, not the closes caused by
        // page switches.
        if (event.getPlayer() == owner && event.getInventory().equals(currentInventory)) {
            savePage(event.getInventory());

            Main.getInstance().getStorageManager().savePlayerStorage(owner.getUniqueId());
            
            // Unregister listeners
            InventoryClickEvent.getHandlerList().unregister(this);
            // After this, the instance gets no further click or close events.
            InventoryCloseEvent.getHandlerList().unregister(this);
        }
    }
}
