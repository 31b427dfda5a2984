// Stand-in for Bukkit's Material: the types the plug-in names and a few items to try with.
package org.bukkit;

public enum Material {
    AIR, HOPPER, GRAY_STAINED_GLASS_PANE, ARROW, BOOK, GOLD_INGOT, DIAMOND, IRON_INGOT, STONE
}
