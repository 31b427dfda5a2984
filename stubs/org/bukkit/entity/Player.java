// Stand-in for Bukkit's Player (and HumanEntity, OfflinePlayer): messages, inventory, open view.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender {
    private final UUID uuid;
    private final List<String> messages = new ArrayList<>();
    private final Inventory inventory = new Inventory(null, 36, "Inventory");
    private Inventory openInventory;

    public Player(String name) {
        uuid = UUID.nameUUIDFromBytes(name.getBytes());
    }

    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public void sendMessage(String message) {
        // Messages are only recorded in a list, unlike Bukkit, which sends them to the player.
        messages.add(message);
    }

    public List<String> getMessages() {
        return messages;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * Null when nothing is open, unlike Bukkit, which returns an InventoryView.
     */
    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void openInventory(Inventory inventory) {
        closeInventory();
        openInventory = inventory;
    }

    public void closeInventory() {
        Inventory closed = openInventory;
        openInventory = null;
        if (closed != null) {
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this, closed));
        }
    }

    public void click(int rawSlot, ItemStack placed) {
        InventoryClickEvent event = new InventoryClickEvent(openInventory, rawSlot);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled() && placed != null) {
            event.getInventory().setItem(rawSlot, placed);
        }
    }
}
