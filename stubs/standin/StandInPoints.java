// Stand-in server (stubs/): a points plug-in with one whole-number currency; %points_balance% gives a player's balance.
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;

public class StandInPoints extends PlaceholderExpansion {

	final Map<UUID, Integer> balances = new HashMap<>();

	@Override
	public String getIdentifier() {
		return "points";
	}

	@Override
	public String getAuthor() {
		return "stand-in";
	}

	@Override
	public String getVersion() {
		return "1.0";
	}

	@Override
	public String onRequest(OfflinePlayer player, String params) {
		return params.equals("balance") ? String.valueOf(balances.getOrDefault(player.getUniqueId(), 0)) : null;
	}
}
