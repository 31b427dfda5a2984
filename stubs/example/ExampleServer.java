// Stand-in host: a server in ./plugins with Vault and one player, driven by one action a line.
package example;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Map;
import net.milkbowl.vault.Vault;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ExampleServer {
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        Vault vault = new Vault();
        server.enablePlugin(vault, Map.of("name", "Vault"));
        server.loadPlugin();
        Player player = new Player("Steve");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            String[] w = line.trim().split("\\s+");
            System.out.println("> " + line.trim());
            try {
                Block block = w[0].matches("place|break|drop|push") ? server.getWorld().getBlockAt(
                        Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])) : null;
                switch (w[0]) {
                    case "click" -> player.click(Integer.parseInt(w[1]), w.length > 2 ? stack(w[2], w[3]) : null);
                    case "close" -> player.closeInventory();
                    case "place" -> server.place(player, block);
                    case "break" -> {
                        server.breakBlock(player, block);
                        server.getWorld().getNearbyEntities(block.getLocation().add(0.5, 0.5, 0.5), 0.5, 0.5, 0.5)
                                .forEach(item -> describe("dropped", item.getItemStack()));
                    }
                    case "drop" -> server.getWorld().dropItemNaturally(block.getLocation(), stack(w[4], w[5]));
                    case "push" -> System.out.println(server.push(block, stack(w[4], w[5])) ? "moved" : "not moved");
                    case "tick" -> {
                        for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
                            server.tick();
                        }
                    }
                    case "deposit" -> System.out.println("balance: " + vault.depositPlayer(player, Double.parseDouble(w[1])).balance());
                    default -> {
                        if (!w[0].startsWith("/")) {
                            throw new IllegalArgumentException("unknown action");
                        }
                        server.dispatchCommand(player, line.trim());
                    }
                }
            } catch (RuntimeException e) {
                System.out.println("could not do that: " + e);
            }
            player.getMessages().forEach(m -> System.out.println("message: " + plain(m)));
            player.getMessages().clear();
            Inventory view = player.getOpenInventory();
            if (view != null) {
                System.out.println("view " + view.getTitle());
                for (int slot = 0; slot < view.getSize(); slot++) {
                    if (view.getItem(slot) != null) {
                        describe(String.format("  %2d", slot), view.getItem(slot));
                    }
                }
            }
        }
        server.stop();
    }

    private static ItemStack stack(String material, String amount) {
        return new ItemStack(Material.valueOf(material.toUpperCase()), Integer.parseInt(amount));
    }

    private static void describe(String label, ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        System.out.printf("%s %s x%d%s%s%n", label, item.getType(), item.getAmount(),
                meta.getDisplayName() == null ? "" : " \"" + plain(meta.getDisplayName()) + "\"",
                meta.getLore() == null ? "" : " " + plain(meta.getLore().toString()));
    }

    private static String plain(String text) {
        return text.replaceAll("§.", "");
    }
}
