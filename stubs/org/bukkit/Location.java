// Stand-in for Bukkit's Location: a point in a world, equal by world and coordinates.
package org.bukkit;

import org.bukkit.block.Block;

public record Location(World world, double x, double y, double z) {
    public World getWorld() {
        return world;
    }

    public Block getBlock() {
        return world.getBlockAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public Location add(double dx, double dy, double dz) {
        return new Location(world, x + dx, y + dy, z + dz);
    }

    @Override
    public Location clone() {
        return this;
    }
}
