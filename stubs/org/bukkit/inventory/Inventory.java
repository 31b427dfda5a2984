// Stand-in for Bukkit's Inventory: slots hold copies; addItem returns the leftover under key 0.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {
    private final InventoryHolder holder;
    private final String title;
    private final ItemStack[] items;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.title = title;
        this.items = new ItemStack[size];
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item == null ? null : item.clone();
    }

    public void setContents(ItemStack[] contents) {
        for (int slot = 0; slot < items.length; slot++) {
            setItem(slot, slot < contents.length ? contents[slot] : null);
        }
    }

    public HashMap<Integer, ItemStack> addItem(ItemStack stack) {
        int amount = stack.getAmount();
        // Similar stacks are topped up first, then empty slots are filled.
        for (int pass = 0; pass < 2; pass++) {
            for (int slot = 0; slot < items.length && amount > 0; slot++) {
                if (pass == 0 ? items[slot] != null && items[slot].isSimilar(stack) : items[slot] == null) {
                    if (items[slot] == null) {
                        items[slot] = stack.clone();
                        items[slot].setAmount(0);
                    }
                    // Every type stacks to 64 here, unlike Bukkit, which caps each slot at the
                    // type's own maximum stack size.
                    int moved = Math.min(amount, 64 - items[slot].getAmount());
                    items[slot].setAmount(items[slot].getAmount() + moved);
                    amount -= moved;
                }
            }
        }
        HashMap<Integer, ItemStack> left = new HashMap<>();
        if (amount > 0) {
            left.put(0, stack.clone());
            left.get(0).setAmount(amount);
        }
        return left;
    }
}
