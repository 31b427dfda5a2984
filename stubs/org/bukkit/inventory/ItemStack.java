// Stand-in for Bukkit's ItemStack: type, amount and meta; copies go through the serialized form.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    public ItemMeta getItemMeta() {
        // Gives a fresh meta even for AIR, unlike Bukkit, which returns null for air.
        return meta == null ? new ItemMeta() : clone().meta;
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta;
        this.meta = clone().meta;
    }

    /**
     * A null argument throws here, whereas Bukkit's isSimilar returns false.
     */
    public boolean isSimilar(ItemStack other) {
        Map<String, Object> mine = serialize();
        mine.put("amount", other.amount);
        return mine.equals(other.serialize());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemStack stack && serialize().equals(stack.serialize());
    }

    @Override
    public ItemStack clone() {
        return deserialize(serialize());
    }

    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type.name());
        map.put("amount", amount);
        if (meta != null) {
            map.put("name", meta.getDisplayName());
            map.put("lore", meta.getLore());
            map.put("data", meta.getPersistentDataContainer().toMap());
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> map) {
        ItemStack stack = new ItemStack(Material.valueOf((String) map.get("type")), (Integer) map.get("amount"));
        if (map.containsKey("data")) {
            ItemMeta meta = new ItemMeta();
            meta.setDisplayName((String) map.get("name"));
            meta.setLore((List<String>) map.get("lore"));
            meta.getPersistentDataContainer().putAll((Map<String, Number>) map.get("data"));
            stack.meta = meta;
        }
        return stack;
    }
}
