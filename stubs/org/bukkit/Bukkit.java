// Stand-in for Bukkit's static front: it hands on to the one running stand-in Server.
package org.bukkit;

import java.util.logging.Logger;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    /**
     * Each new Server replaces this; real Bukkit refuses a second server.
     */
    static Server server;

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static Inventory createInventory(InventoryHolder holder, int size) {
        return createInventory(holder, size, "Chest");
    }

    public static Inventory createInventory(InventoryHolder holder, int size, String title) {
        return new Inventory(holder, size, title);
    }

    public static Logger getLogger() {
        return Logger.getLogger("Minecraft");
    }
}
