/*
 * Checks that without an economy plug-in, clicking slot 53 of a freshly opened storage (the unlock
 * button in the other tests) answers only with the missing-economy message.
 */
package com.yourname.virtualstorage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.List;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Main's economy is static: this class runs in a JVM of its own (reuseForks=false).
class NoEconomyTest {
    @Test
    void unlockWithoutVaultSaysEconomyIsMissing(@TempDir File dir) throws Exception {
        Server server = new Server(dir);
        // No Vault is enabled before loading, so no Economy service is registered.
        server.loadPlugin();
        Player steve = new Player("Steve");
        server.dispatchCommand(steve, "/vstorage");
        steve.click(53, null);
        assertEquals(List.of("§cEconomy system not found! Please contact an admin."), steve.getMessages());
    }
}
