/*
 * Handles the vstorage command: reload re-reads the plug-in configuration, hopper gives the player
 * the tagged special hopper item, and no argument opens a GUI over the player's storage from the
 * storage manager.
 */
package com.yourname.virtualstorage.commands;

import com.yourname.virtualstorage.Main;
import com.yourname.virtualstorage.gui.VirtualStorageGUI;
import com.yourname.virtualstorage.listeners.SpecialHopperListener;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /vstorage [hopper|reload]. Anything else returns false, so the server shows the usage.
 */
public class StorageCommand implements CommandExecutor {
    private final Main plugin;

    public StorageCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Tested before the player check, so the console can reload as well.
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            plugin.reloadConfig();
            sender.sendMessage("§aVirtualStorage configuration reloaded.");
            return true;
        }
        boolean hopper = args.length == 1 && args[0].equalsIgnoreCase("hopper");
        // Example: "open" or "hopper x" leaves hopper false while arguments are present, so false
        // comes back and the usage is shown.
        if (args.length > 0 && !hopper) {
            return false;
        }
        // Only the two player actions reach here; a console sender is told so, and returning true
        // keeps the usage from showing too.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("§cOnly players can use this command.");
            return true;
        }
        if (hopper) {
            player.getInventory().addItem(SpecialHopperListener.createSpecialHopper(plugin));
            player.sendMessage("§aYou have received a Special Storage Hopper!");
        } else {
            new VirtualStorageGUI(player, plugin.getStorageManager().getPlayerStorage(player)).open();
        }
        return true;
    }
}
