// Stand-in for the Vault plug-in with an economy provider: coin balances in memory, everyone from 0.
package net.milkbowl.vault;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin implements Economy {
    private final Map<UUID, Double> balances = new HashMap<>();

    @Override
    public void onEnable() {
        getServer().getServicesManager().register(Economy.class, this);
    }

    public double getBalance(Player player) {
        return balances.getOrDefault(player.getUniqueId(), 0.0);
    }

    @Override
    public boolean has(Player player, double amount) {
        return getBalance(player) >= amount;
    }

    @Override
    public EconomyResponse withdrawPlayer(Player player, double amount) {
        // Always succeeds and can go below zero, unlike typical Vault providers, which refuse
        // withdrawals beyond the balance.
        return depositPlayer(player, -amount);
    }

    public EconomyResponse depositPlayer(Player player, double amount) {
        balances.put(player.getUniqueId(), getBalance(player) + amount);
        return new EconomyResponse(amount, getBalance(player), true);
    }
}
