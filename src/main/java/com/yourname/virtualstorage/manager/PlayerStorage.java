/*
 * Holds one player's paged virtual storage and persists it to a YAML file named after the player's
 * UUID. The constructor loads the file, and callers then read or replace whole pages or push items
 * through addItemToAnyPage, which fills unlocked pages in order. Page arrays live in pageContents
 * and are shared by reference, so edits to them change what save writes. Only unlockNextPage saves
 * by itself; other changes reach disk only when save is called.
 */
package com.yourname.virtualstorage.manager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class PlayerStorage {
    private final UUID playerUUID;
    /**
     * Maps page index to a PAGE_SIZE slot array; null entries are empty slots.
     */
    private final Map<Integer, ItemStack[]> pageContents = new HashMap<>();
    /**
     * Pages 0 through unlockedPages - 1 are open to addItemToAnyPage.
     */
    private int unlockedPages = 1;
    private final File storageFile;
    /**
     * Five rows of nine; Bukkit inventory sizes must be multiples of nine.
     */
    public static final int PAGE_SIZE = 45;

    public PlayerStorage(UUID playerUUID, File dataFolder) {
        this.playerUUID = playerUUID;
        this.storageFile = new File(dataFolder, playerUUID.toString() + ".yml");
        // A missing file leaves one unlocked page and no stored contents.
        load();
    }

    public ItemStack[] getPageContents(int page) {
        // Creates and keeps an empty page on first access, so callers can write into the returned
        // array directly.
        return pageContents.computeIfAbsent(page, p -> new ItemStack[PAGE_SIZE]);
    }

    public void setPageContents(int page, ItemStack[] contents) {
        // Rejects wrong-sized arrays with only a warning, so the caller is not told the page was
        // unchanged.
        if (contents.length != PAGE_SIZE) {
            Bukkit.getLogger().log(Level.WARNING, "Attempted to set page contents with incorrect size for player " + playerUUID);
            return;
        }
        this.pageContents.put(page, contents);
    }

    public int getUnlockedPages() {
        return unlockedPages;
    }

    public void unlockNextPage() {
        // Saves right away so the new page count is kept on disk.
        this.unlockedPages++;
        save();
    }

    public HashMap<Integer, ItemStack> addItemToAnyPage(ItemStack item) {
        ItemStack toAdd = item.clone();

        for (int i = 0; i < this.unlockedPages; i++) {
            ItemStack[] currentContents = getPageContents(i);
            // A throwaway inventory lets Bukkit's stacking rules fill this page.
            Inventory temp = Bukkit.createInventory(null, PAGE_SIZE);
            temp.setContents(currentContents);

            HashMap<Integer, ItemStack> remaining = temp.addItem(toAdd);

            // Always update pageContents
            for (int slot = 0; slot < PAGE_SIZE; slot++) {
                // Copies the merged result back into the shared array, whether the item fit or
                // not.
                currentContents[slot] = temp.getItem(slot);
            }

            if (remaining.isEmpty()) {
                return remaining;
            } else {
                // Continue trying in next pages
                toAdd = remaining.get(0);
            }
        }

        // If we reach here, not all items were added
        HashMap<Integer, ItemStack> finalResult = new HashMap<>();
        // Same shape as addItem's result, so an empty map always means everything fit.
        finalResult.put(0, toAdd); // put what couldn't fit
        return finalResult;
    }

    public void load() {
        FileConfiguration config = YamlConfiguration.loadConfiguration(storageFile);
        this.unlockedPages = config.getInt("unlockedPages", 1);

        // Any missing file stops here, before pages are read.
        if (!storageFile.exists()) return;

        if (config.contains("pages")) {
            for (String pageKey : config.getConfigurationSection("pages").getKeys(false)) {
                int pageIdx = Integer.parseInt(pageKey);
                ItemStack[] contents = new ItemStack[PAGE_SIZE];
                for (String slotKey : config.getConfigurationSection("pages." + pageKey).getKeys(false)) {
                    try {
                        int slot = Integer.parseInt(slotKey);
                        // Slots past the page size are skipped.
                        if (slot < PAGE_SIZE) {
                            contents[slot] = config.getItemStack("pages." + pageKey + "." + slotKey);
                        }
                    } catch (NumberFormatException e) {
                        // ignore invalid slot key
                    }
                }
                pageContents.put(pageIdx, contents);
            }
        }
    }

    public void save() {
        // A fresh config drops slots emptied since the last save.
        FileConfiguration config = new YamlConfiguration();
        config.set("unlockedPages", this.unlockedPages);

        this.pageContents.forEach((pageIdx, contents) -> {
            for (int slot = 0; slot < PAGE_SIZE; slot++) {
                ItemStack item = contents[slot];
                if (item != null) {
                    config.set("pages." + pageIdx + "." + slot, item);
                }
            }
        });

        try {
            config.save(storageFile);
        } catch (IOException e) {
            // Failures are only logged, so the in-memory state stays ahead of the file.
            Bukkit.getLogger().log(Level.SEVERE, "Error saving virtual storage for " + playerUUID.toString(), e);
        }
    }
}
