/*
 * Caches one PlayerStorage per player UUID, each backed by a file in the plugin's playerdata
 * folder. getPlayerStorage creates and loads an entry on first request. The save methods write
 * only entries already in the cache.
 */
package com.yourname.virtualstorage.manager;

import com.yourname.virtualstorage.Main;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class VirtualStorageManager {

    private final Main plugin;
    private final Map<UUID, PlayerStorage> playerStorages;
    private final File playerDataFolder;

    public VirtualStorageManager(Main plugin) {
        this.plugin = plugin;
        this.playerStorages = new HashMap<>();
        this.playerDataFolder = new File(plugin.getDataFolder(), "playerdata");
        if (!playerDataFolder.exists()) {
            // Created up front so PlayerStorage can write its files there.
            playerDataFolder.mkdirs();
        }
    }

    public PlayerStorage getPlayerStorage(UUID playerUUID) {
        // Only the first request per UUID reads the file; later calls return the cached object.
        return playerStorages.computeIfAbsent(playerUUID, uuid -> new PlayerStorage(uuid, playerDataFolder));
    }

    public PlayerStorage getPlayerStorage(Player player) {
        return getPlayerStorage(player.getUniqueId());
    }

    public void saveAllStorages() {
        // Storages never requested this session are not written.
        playerStorages.values().forEach(PlayerStorage::save);
        plugin.getLogger().info("All virtual storages have been saved.");
    }

    public void savePlayerStorage(UUID playerUUID) {
        PlayerStorage storage = playerStorages.get(playerUUID);
        // Does nothing for a UUID not yet cached.
        if (storage != null) {
            storage.save();
        }
    }
}
