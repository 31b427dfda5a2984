// Stand-in for a Bukkit server: one world, plug-ins, commands, services, events and ticks.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.inventory.InventoryPickupItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private record Timer(Runnable task, long first, long period) {
    }

    private final File pluginsFolder;
    private final World world = new World();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Timer> timers = new ArrayList<>();
    private long currentTick;

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        // Drops every listener registered earlier, so a second Server in one JVM starts with no
        // handlers; a real server does not do this.
        HandlerList.unregisterAll();
        Bukkit.server = this;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public World getWorld() {
        return world;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    // Loads the plug-in that plugin.yml on the class path names, as a server loads a plug-in jar.
    public JavaPlugin loadPlugin() throws Exception {
        Map<String, Object> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        enablePlugin(plugin, description);
        return plugin;
    }

    @SuppressWarnings("unchecked")
    public void enablePlugin(JavaPlugin plugin, Map<String, Object> description) {
        String name = (String) description.get("name");
        ((Map<String, Map<String, String>>) description.getOrDefault("commands", Map.of()))
                .forEach((command, properties) -> commands.put(command, new PluginCommand(properties.get("usage"))));
        plugin.init(this, name, new File(pluginsFolder, name));
        pluginManager.addPlugin(plugin);
        plugin.onEnable();
    }

    public void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command.");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public void runTaskTimer(Runnable task, long delay, long period) {
        timers.add(new Timer(task, currentTick + delay, period));
    }

    public void tick() {
        currentTick++;
        for (Timer timer : new ArrayList<>(timers)) {
            if (currentTick >= timer.first() && (currentTick - timer.first()) % timer.period() == 0) {
                timer.task().run();
            }
        }
        for (Block block : world.getBlocks()) {
            if (block.getType() != Material.HOPPER) {
                continue;
            }
            Inventory inventory = block.getState().getInventory();
            for (Item item : world.getNearbyEntities(block.getLocation().add(0.5, 1.5, 0.5), 0.5, 0.5, 0.5)) {
                InventoryPickupItemEvent event = new InventoryPickupItemEvent(inventory, item);
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    Map<Integer, ItemStack> left = inventory.addItem(item.getItemStack());
                    if (left.isEmpty()) {
                        item.remove();
                    } else {
                        item.setItemStack(left.get(0));
                    }
                }
            }
        }
    }

    // The player places one of the stack in its hand (slot 0) at the block.
    public void place(Player player, Block block) {
        ItemStack hand = player.getInventory().getItem(0);
        if (hand == null) {
            return;
        }
        block.setType(hand.getType());
        BlockPlaceEvent event = new BlockPlaceEvent(block, hand, player);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            block.setType(Material.AIR);
        } else {
            hand.setAmount(hand.getAmount() - 1);
            player.getInventory().setItem(0, hand.getAmount() > 0 ? hand : null);
        }
    }

    public void breakBlock(Player player, Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        if (event.isDropItems()) {
            world.dropItemNaturally(block.getLocation(), new ItemStack(block.getType()));
        }
        block.setType(Material.AIR);
    }

    // A container moves the stack into the hopper at the block, unless the move is cancelled.
    public boolean push(Block hopper, ItemStack stack) {
        Inventory destination = hopper.getState().getInventory();
        // A real server moves one item at a time out of a source inventory; this moves the whole
        // stack and names no source.
        InventoryMoveItemEvent event = new InventoryMoveItemEvent(stack, destination);
        pluginManager.callEvent(event);
        return !event.isCancelled() && destination.addItem(stack).isEmpty();
    }

    public void stop() {
        pluginManager.disablePlugins();
    }
}
