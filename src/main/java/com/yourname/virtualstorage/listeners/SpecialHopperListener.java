package com.yourname.virtualstorage.listeners;

import com.yourname.virtualstorage.Main;
import com.yourname.virtualstorage.manager.PlayerStorage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Hopper;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.inventory.InventoryPickupItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Routes items into the owner's virtual storage. It maps hopper block locations to the UUID of the
 * player who placed them. Entries are added only by placements seen while this listener is
 * registered.
 */
public class SpecialHopperListener implements Listener {

    private final Main plugin;
    private final Map<Location, UUID> activeHoppers = new HashMap<>();

    public SpecialHopperListener(Main plugin) {
        this.plugin = plugin;
        // The transfer task starts here, so every construction starts another timer.
        startTransferTask();
    }

    /**
     * Creates a "Special Storage Hopper" item with the necessary NBT tag.
     * @param plugin The main plugin instance to access the NamespacedKey.
     * @return The created hopper ItemStack.
     */
    public static ItemStack createSpecialHopper(Main plugin) {
        ItemStack item = new ItemStack(Material.HOPPER);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName("§b§lSpecial Storage Hopper");
        PersistentDataContainer data = meta.getPersistentDataContainer();
        // Only the presence of the key is checked, so the byte value itself doesn't matter.
        data.set(plugin.getHopperKey(), PersistentDataType.BYTE, (byte) 1);
        item.setItemMeta(meta);
        return item;
    }

    private boolean isSpecialHopper(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return false;
        return item.getItemMeta().getPersistentDataContainer().has(plugin.getHopperKey(), PersistentDataType.BYTE);
    }
    
    // --- Event Handlers ---

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event) {
        // A hopper is tracked only when the placed block is a hopper and the item in hand carries
        // the tag.
        if (event.getBlockPlaced().getType() != Material.HOPPER || !isSpecialHopper(event.getItemInHand())) {
            return;
        }
        activeHoppers.put(event.getBlockPlaced().getLocation(), event.getPlayer().getUniqueId());
        event.getPlayer().sendMessage("§aYou have placed a Special Storage Hopper!");
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Block brokenBlock = event.getBlock();
        if (brokenBlock.getType() != Material.HOPPER || !activeHoppers.containsKey(brokenBlock.getLocation())) {
            return;
        }
        
        // The location is removed before dropping, so the task and the events stop routing it at
        // once.
        activeHoppers.remove(brokenBlock.getLocation());

        // The plain drop is replaced with a tagged hopper, so the item stays special after
        // breaking.
        event.setDropItems(false);
        brokenBlock.getWorld().dropItemNaturally(brokenBlock.getLocation(), createSpecialHopper(plugin));
        event.getPlayer().sendMessage("§aYou have broken a Special Storage Hopper!");
    }

    // This event is fired when a hopper tries to pick up an item from the world.
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onInventoryPickupItem(InventoryPickupItemEvent event) {
        // Check if the hopper whose inventory is trying to pick up the item is one of our special hoppers.
        if (!(event.getInventory().getHolder() instanceof Hopper hopper)) {
            return;
        }

        Location loc = hopper.getLocation();
        if (!activeHoppers.containsKey(loc)) {
            return;
        }
        
        UUID ownerUUID = activeHoppers.get(loc);
        PlayerStorage ownerStorage = plugin.getStorageManager().getPlayerStorage(ownerUUID);
        // With no storage for the owner, the event is left alone and the hopper picks the item up
        // normally.
        if (ownerStorage == null) {
            return;
        }

        // Add the picked up item to the owner's storage instead.
        ItemStack pickedUp = event.getItem().getItemStack();
        HashMap<Integer, ItemStack> remaining = ownerStorage.addItemToAnyPage(pickedUp);

        if (remaining.isEmpty()) {
            event.getItem().remove(); // Success, item consumed.
        } else {
            // Only the leftover under key 0 is put back on the ground entity.
            event.getItem().setItemStack(remaining.get(0)); // Partially added, update item on the ground.
        }
        
        // Always cancel the original event to prevent the item from going into the hopper's small inventory.
        event.setCancelled(true);
    }

    // This event is fired when a hopper pulls an item from a container (e.g., a chest).
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onInventoryMoveItem(InventoryMoveItemEvent event) {
        // Check if the destination of the move is a special hopper.
        if (!(event.getDestination().getHolder() instanceof Hopper hopper)) {
            return;
        }

        Location hopperLocation = hopper.getLocation();
        if (!activeHoppers.containsKey(hopperLocation)) {
            return;
        }

        UUID ownerUUID = activeHoppers.get(hopperLocation);
        PlayerStorage ownerStorage = plugin.getStorageManager().getPlayerStorage(ownerUUID);
        if (ownerStorage == null) {
             plugin.getLogger().log(Level.WARNING, "Could not find PlayerStorage for UUID " + ownerUUID + ", ignoring hopper at " + hopperLocation);
            return;
        }

        // The fit check runs on a throwaway 45-slot copy of each page with a cloned stack, so
        // neither the storage nor the moved stack changes.
        ItemStack itemToMove = event.getItem();
        boolean fits = false;
        // Check each page to see if the item fits.
        for (int i = 0; i < ownerStorage.getUnlockedPages(); i++) {
            // This is a temporary inventory used only for checking the fit.
            Inventory temp = Bukkit.createInventory(null, PlayerStorage.PAGE_SIZE);
            ItemStack[] pageContents = ownerStorage.getPageContents(i);
            // This requires getPageContents to return at least 45 entries for every unlocked page.
            for (int s = 0; s < PlayerStorage.PAGE_SIZE; s++) temp.setItem(s, pageContents[s]);
            
            if (temp.addItem(itemToMove.clone()).isEmpty()) {
                fits = true;
                break;
            }
        }

        // If the item doesn't fit anywhere, cancel the move so it stays in the source container.
        if (!fits) {
            // A cancelled move keeps the item in the source container.
            event.setCancelled(true);
        }
        // If the item fits, the move goes through; the transfer task later moves it into the storage.
    }

    // --- BukkitTask ---
    private void startTransferTask() {
        new BukkitRunnable() {
            @Override
            public void run() {
                // Skips the scan when no special hopper is tracked.
                if (activeHoppers.isEmpty()) return;

                // Clone the map to avoid ConcurrentModificationException if a hopper is broken during iteration.
                new HashMap<>(activeHoppers).forEach((hopperLocation, ownerUUID) -> {
                    PlayerStorage ownerStorage = plugin.getStorageManager().getPlayerStorage(ownerUUID);
                    if (ownerStorage == null) {
                        plugin.getLogger().log(Level.WARNING, "Konnte PlayerStorage für UUID " + ownerUUID + " nicht finden, Hopper bei " + hopperLocation + " wird ignoriert.");
                        return;
                    }

                    // If the block is no longer a hopper, it is no longer tracked and nothing is
                    // collected above it.
                    Block block = hopperLocation.getBlock();
                    if (block.getType() == Material.HOPPER) {
                        // --- Take items from the hopper INVENTORY and move to storage ---
                        Hopper hopper = (Hopper) block.getState();
                        Inventory hopperInv = hopper.getInventory();
                        for (int i = 0; i < hopperInv.getSize(); i++) {
                            ItemStack item = hopperInv.getItem(i);
                            if (item == null || item.getType() == Material.AIR) continue;
                            
                            // A clone is passed so the storage never shares the hopper's stack
                            // object.
                            HashMap<Integer, ItemStack> remaining = ownerStorage.addItemToAnyPage(item.clone());
                            if (remaining.isEmpty()) {
                                hopperInv.setItem(i, null);
                            } else {
                                hopperInv.setItem(i, remaining.get(0));
                                // The scan stops at the first stack that doesn't fully fit, and
                                // the leftover stays in the hopper slot.
                                break; 
                            }
                        }
                    } else {
                        activeHoppers.remove(hopperLocation);
                        return;
                    }

                    // --- Take items from the world ON TOP of the hopper and move to storage ---
                    hopperLocation.getWorld().getNearbyEntities(hopperLocation.clone().add(0.5, 1.5, 0.5), 1.0, 1.0, 1.0).stream()
                        .filter(entity -> entity instanceof Item)
                        .map(entity -> (Item) entity)
                        .forEach(itemEntity -> {
                            ItemStack itemStack = itemEntity.getItemStack();
                            HashMap<Integer, ItemStack> remainingItems = ownerStorage.addItemToAnyPage(itemStack);
                            if (remainingItems.isEmpty()) {
                                itemEntity.remove();
                            } else {
                                itemEntity.setItemStack(remainingItems.get(0));
                            }
                        });
                });
            }
        }.runTaskTimer(plugin, 5L, 5L); // Run every 5 ticks (0.25s)
    }
}
