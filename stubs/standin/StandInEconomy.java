// Stand-in server (stubs/): the in-memory economy that its Vault registers.
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;

public class StandInEconomy implements Economy {

	private final Map<UUID, Double> balances = new HashMap<>();

	public void setBalance(OfflinePlayer player, double amount) {
		balances.put(player.getUniqueId(), amount);
	}

	@Override
	public double getBalance(OfflinePlayer player) {
		return balances.getOrDefault(player.getUniqueId(), 0.0);
	}

	@Override
	public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
		// Withdraws with no funds check, so a balance can go below zero.
		setBalance(player, getBalance(player) - amount);
		return new EconomyResponse(amount, getBalance(player));
	}
}
