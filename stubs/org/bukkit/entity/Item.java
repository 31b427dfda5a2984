// Stand-in for Bukkit's Item entity: a stack lying at a location in a world.
package org.bukkit.entity;

import java.util.List;
import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item {
    private final Location location;
    private final List<Item> world;
    private ItemStack stack;

    public Item(Location location, ItemStack stack, List<Item> world) {
        this.location = location;
        this.stack = stack;
        this.world = world;
    }

    public Location getLocation() {
        return location;
    }

    public ItemStack getItemStack() {
        return stack;
    }

    public void setItemStack(ItemStack stack) {
        this.stack = stack;
    }

    public void remove() {
        world.remove(this);
    }
}
