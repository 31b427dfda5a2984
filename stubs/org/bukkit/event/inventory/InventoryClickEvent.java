// Stand-in for Bukkit's InventoryClickEvent: a click on a raw slot of the open view.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends Event {
    private final Inventory inventory;
    private final int rawSlot;

    public InventoryClickEvent(Inventory inventory, int rawSlot) {
        this.inventory = inventory;
        this.rawSlot = rawSlot;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public static HandlerList getHandlerList() {
        return HandlerList.of(InventoryClickEvent.class);
    }
}
