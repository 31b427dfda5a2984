// Stand-in for Bukkit's Hopper block state: it holds its block's 5-slot inventory.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Hopper implements InventoryHolder {
    private final Location location;
    private final Inventory inventory = new Inventory(this, 5, "Item Hopper");

    public Hopper(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
