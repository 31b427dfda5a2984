package com.yourname.virtualstorage;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import com.yourname.virtualstorage.listeners.SpecialHopperListener;
import com.yourname.virtualstorage.manager.PlayerStorage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import net.milkbowl.vault.Vault;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VirtualStorageTest {
    @TempDir
    File dir;
    Server server;
    Vault vault = new Vault();
    Main plugin;
    Player steve = new Player("Steve");

    @BeforeEach
    void start() throws Exception {
        server = new Server(dir);
        // Vault is enabled before the plug-in loads, so its Economy service is already registered
        // when the plug-in enables.
        server.enablePlugin(vault, Map.of("name", "Vault"));
        plugin = (Main) server.loadPlugin();
    }

    void open() {
        server.dispatchCommand(steve, "/vstorage");
    }

    ItemStack view(int slot) {
        return steve.getOpenInventory().getItem(slot);
    }

    /**
     * Reads page 0 straight from the storage manager, not from the open view.
     */
    ItemStack stored(int slot) {
        return plugin.getStorageManager().getPlayerStorage(steve).getPageContents(0)[slot];
    }

    /**
     * Server.place takes the item from inventory slot 0, so the item is put there before placing
     * at (x, 64, 0).
     */
    Block place(int x, ItemStack item) {
        steve.getInventory().setItem(0, item);
        server.place(steve, server.getWorld().getBlockAt(x, 64, 0));
        return server.getWorld().getBlockAt(x, 64, 0);
    }

    @Test
    void enableWritesConfigAndRegistersCommand() throws Exception {
        assertTrue(Files.readString(new File(dir, "VirtualStorage/config.yml").toPath()).contains("base-cost: 1000.0"));
        assertTrue(new File(dir, "VirtualStorage/playerdata").isDirectory());
        assertNotNull(server.getPluginCommand("vstorage"));
    }

    @Test
    void disableSavesLoadedStorages() throws Exception {
        // Added without the GUI, so only the save on disable can put it in the file.
        plugin.getStorageManager().getPlayerStorage(steve).addItemToAnyPage(new ItemStack(DIAMOND));
        server.stop();
        File file = new File(dir, "VirtualStorage/playerdata/" + steve.getUniqueId() + ".yml");
        assertTrue(Files.readString(file.toPath()).contains("DIAMOND"));
    }

    @Test
    void commandOpensFirstPageAndRefusesConsole() {
        open();
        assertEquals("Virtual Storage - Page 1", steve.getOpenInventory().getTitle());
        assertEquals("§fPage: §b1 / 1", view(49).getItemMeta().getDisplayName());
        assertEquals(List.of("§7Cost: §a1000 Coins"), view(53).getItemMeta().getLore());
        List<String> console = new ArrayList<>();
        // A lambda sender collects messages; as it is not a Player it gets the refusal.
        server.dispatchCommand(console::add, "/vstorage");
        assertEquals(List.of("§cOnly players can use this command."), console);
    }

    @Test
    void closingSavesItemsAndUnlockSavesPages() throws Exception {
        vault.depositPlayer(steve, 1000);
        open();
        steve.click(53, null);
        steve.click(3, new ItemStack(DIAMOND, 5));
        steve.closeInventory();
        // A second start builds a new server and plug-in on the same folder; the same Steve object
        // has its saved file read back.
        start();
        open();
        assertEquals(5, view(3).getAmount());
        assertEquals("§fPage: §b1 / 2", view(49).getItemMeta().getDisplayName());
    }

    @Test
    void pagesKeepTheirItemsAndRowClicksAreCancelled() {
        vault.depositPlayer(steve, 1000);
        open();
        steve.click(53, null);
        steve.click(0, new ItemStack(DIAMOND));
        // Page 2 now exists, so this second click on 53 moves there instead of charging again.
        steve.click(53, null);
        assertEquals("Virtual Storage - Page 2", steve.getOpenInventory().getTitle());
        steve.click(0, new ItemStack(STONE));
        // The click on 47 is cancelled, so the pane stays instead of taking the stone.
        steve.click(47, new ItemStack(STONE));
        assertEquals(GRAY_STAINED_GLASS_PANE, view(47).getType());
        // Slot 45 goes back to page 1, which still holds the diamond.
        steve.click(45, null);
        assertEquals(DIAMOND, view(0).getType());
        steve.click(53, null);
        assertEquals(STONE, view(0).getType());
    }

    @Test
    void unlockChargesOnlyWhenPaidAndReloadChangesCost() throws Exception {
        open();
        steve.click(53, null);
        assertEquals(List.of("§cYou don't have enough money! You need 1000.0 coins."), steve.getMessages());
        Files.writeString(new File(dir, "VirtualStorage/config.yml").toPath(), "storage:\n  base-cost: 50.0\n");
        server.dispatchCommand(steve, "/vstorage reload");
        vault.depositPlayer(steve, 120);
        steve.click(53, null);
        // 120 minus the reloaded cost of 50 leaves 70.
        assertEquals(70, vault.getBalance(steve));
        steve.click(53, null);
        assertEquals("§fPage: §b2 / 2", view(49).getItemMeta().getDisplayName());
        // Page 3 is quoted at 100, twice the new base of 50.
        assertEquals(List.of("§7Cost: §a100 Coins"), view(53).getItemMeta().getLore());
    }

    @Test
    void hopperCommandGivesTaggedHopperAndUnknownShowsUsage() {
        server.dispatchCommand(steve, "/vstorage hopper");
        assertTrue(steve.getInventory().getItem(0).getItemMeta().getPersistentDataContainer()
                .has(plugin.getHopperKey(), PersistentDataType.BYTE));
        server.dispatchCommand(steve, "/vstorage open");
        // Index 0 is the hopper-received message; "open" makes the command return false, so the
        // usage follows.
        assertEquals("/vstorage [hopper|reload]", steve.getMessages().get(1));
    }

    @Test
    void onlySpecialHoppersAreTrackedAndBreakingDropsOne() {
        place(1, new ItemStack(HOPPER));
        assertTrue(steve.getMessages().isEmpty());
        server.dispatchCommand(steve, "/vstorage hopper");
        Block special = place(0, steve.getInventory().getItem(0));
        assertEquals("§aYou have placed a Special Storage Hopper!", steve.getMessages().get(1));
        server.breakBlock(steve, special);
        ItemStack drop = server.getWorld().getNearbyEntities(special.getLocation(), 1, 1, 1).get(0).getItemStack();
        assertTrue(drop.isSimilar(SpecialHopperListener.createSpecialHopper(plugin)));
    }

    @Test
    void specialHopperRoutesPickupsAndPushesIntoStorage() {
        Block block = place(0, SpecialHopperListener.createSpecialHopper(plugin));
        open();
        server.getWorld().dropItemNaturally(block.getLocation().add(0, 1, 0), new ItemStack(DIAMOND, 5));
        server.tick();
        // The pickup went into page 0 of the storage, not into the hopper.
        assertEquals(5, stored(0).getAmount());
        // True means the move was not cancelled and the stone fit into the hopper's own inventory.
        assertTrue(server.push(block, new ItemStack(STONE, 10)));
        for (int i = 0; i < 4; i++) {
            server.tick();
        }
        steve.click(47, null);
        steve.closeInventory();
        // By now the stone has left the hopper for storage slot 1.
        assertEquals(STONE, stored(1).getType());
        assertNull(block.getState().getInventory().getItem(0));
        // Once the block is air nothing picks the diamond up, so slot 0 stays at 5.
        block.setType(AIR);
        server.getWorld().dropItemNaturally(block.getLocation().add(0, 1, 0), new ItemStack(DIAMOND));
        for (int i = 0; i < 5; i++) {
            server.tick();
        }
        assertEquals(5, stored(0).getAmount());
    }

    @Test
    void fullStorageCancelsPushLeavesPickupAndIgnoresWrongPageSize() {
        Block block = place(0, SpecialHopperListener.createSpecialHopper(plugin));
        PlayerStorage storage = plugin.getStorageManager().getPlayerStorage(steve);
        ItemStack[] full = new ItemStack[45];
        Arrays.fill(full, new ItemStack(STONE, 64));
        storage.setPageContents(0, full);
        // A 9-slot array does not match the 45-slot page and is ignored, which stored(44) still at
        // 64 shows.
        storage.setPageContents(0, new ItemStack[9]);
        // With storage full, the move into the special hopper is cancelled.
        assertFalse(server.push(block, new ItemStack(DIAMOND)));
        Item item = server.getWorld().dropItemNaturally(block.getLocation().add(0, 1, 0), new ItemStack(DIAMOND, 5));
        server.tick();
        // The pickup is cancelled too: the entity keeps all 5 and the hopper stays empty.
        assertEquals(5, item.getItemStack().getAmount());
        assertNull(block.getState().getInventory().getItem(0));
        assertEquals(64, stored(44).getAmount());
    }
}
