// Stand-in for Bukkit's World: blocks by location and the Item entities lying in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
    private final Map<Location, Block> blocks = new HashMap<>();
    private final List<Item> items = new ArrayList<>();

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(new Location(this, x, y, z), Block::new);
    }

    List<Block> getBlocks() {
        return new ArrayList<>(blocks.values());
    }

    public Item dropItemNaturally(Location location, ItemStack stack) {
        // Bukkit adds a random offset; here the item sits exactly 0.5 past the location on each
        // axis.
        Item item = new Item(location.add(0.5, 0.5, 0.5), stack.clone(), items);
        items.add(item);
        return item;
    }

    public List<Item> getNearbyEntities(Location c, double x, double y, double z) {
        return items.stream().filter(item -> Math.abs(item.getLocation().x() - c.x()) <= x
                && Math.abs(item.getLocation().y() - c.y()) <= y && Math.abs(item.getLocation().z() - c.z()) <= z).toList();
    }
}
