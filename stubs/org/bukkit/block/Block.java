// Stand-in for Bukkit's Block: a type at a location; a HOPPER block has one Hopper state.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final Location location;
    private Material type = Material.AIR;
    private Hopper state;

    public Block(Location location) {
        this.location = location;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
        state = type == Material.HOPPER ? new Hopper(location) : null;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Hopper getState() {
        return state;
    }
}
