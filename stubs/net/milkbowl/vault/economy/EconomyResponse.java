// Stand-in for Vault's EconomyResponse.
package net.milkbowl.vault.economy;

public record EconomyResponse(double amount, double balance, boolean transactionSuccess) {
}
