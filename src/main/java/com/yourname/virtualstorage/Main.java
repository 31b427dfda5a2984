/*
 * Starts and stops the virtual storage plugin. On enable it keeps a static reference to itself,
 * writes the default config, creates the item key that marks special hoppers and the storage
 * manager, and looks up a Vault economy. It then wires up the vstorage command and the hopper
 * listener. On disable it saves every storage. Static getters let other classes reach the plugin
 * and the economy.
 */
package com.yourname.virtualstorage;

import com.yourname.virtualstorage.commands.StorageCommand;
import com.yourname.virtualstorage.listeners.SpecialHopperListener;
import com.yourname.virtualstorage.manager.VirtualStorageManager;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.NamespacedKey;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    private static Main instance;
    private VirtualStorageManager storageManager;
    private NamespacedKey hopperKey;
    private static Economy econ = null;

    @Override
    public void onEnable() {
        // Set before the manager, command and listener are created, so getInstance returns this
        // plugin from then on.
        instance = this;
        saveDefaultConfig();
        this.hopperKey = new NamespacedKey(this, "special_storage_hopper");
        this.storageManager = new VirtualStorageManager(this);

        // When setup fails, econ stays null, and the GUI checks getEconomy for null before any
        // page purchase.
        if (!setupEconomy()) {
            getLogger().warning("Vault or an Economy provider was not found! Page unlocking will be disabled or throw errors.");
        }

        getCommand("vstorage").setExecutor(new StorageCommand(this));
        getServer().getPluginManager().registerEvents(new SpecialHopperListener(this), this);

        getLogger().info("VirtualStorage has been successfully loaded.");
    }
    
    /**
     * Returns false if the Vault plugin is absent or no Economy service is registered. Otherwise
     * the static econ holds the provider.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }
    
    public static Economy getEconomy() {
        return econ;
    }

    @Override
    public void onDisable() {
        // Null when onEnable failed before the manager was created, so there is nothing to save.
        if (storageManager != null) {
            storageManager.saveAllStorages();
        }
    }

    public static Main getInstance() {
        return instance;
    }

    public VirtualStorageManager getStorageManager() {
        return storageManager;
    }
    
    public NamespacedKey getHopperKey() {
        return hopperKey;
    }
    
    @Override
    public void reloadConfig() {
        super.reloadConfig();
        getLogger().info("Plugin configuration has been reloaded.");
    }
}
