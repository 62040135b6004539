/*
 * Exposes per-player custom repair costs to PlaceholderAPI under the "repairgui" prefix. A
 * placeholder such as "custom_gems" is matched to the entry under repair-cost.custom.cost whose
 * name field is "gems", and that entry's key is priced through the player's session in
 * main.repairApi.
 */
package net.telsalor.repairgui.api;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import net.telsalor.repairgui.Main;

import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.ConfigurationSection;

public class PlaceholderRegistration extends PlaceholderExpansion {

	private final Main main;

	public PlaceholderRegistration(Main main) {
		this.main = main;
	}

	@Override
	public boolean persist() {
		return true;
	}

	@Override
	public boolean canRegister() {
		return true;
	}

	@Override
	public String getAuthor() {
		return "ExampleAuthor";
	}

	@Override
	public String getIdentifier() {
		return "repairgui";
	}

	@Override
	public String getVersion() {
		return main.getDescription().getVersion();
	}

	@Override
	public String onRequest(OfflinePlayer player, String identifier) {

		String[] parts = identifier.split("_");

		try {

			// Only identifiers with exactly one underscore can match: "custom_red_gem" gives
			// parts[1] "red", and the rebuilt "custom_red" differs from the identifier.
			if (identifier.equals("custom_" + parts[1])) {

				ConfigurationSection cs = main.getConfig().getConfigurationSection("repair-cost.custom.cost");

				for (String key : cs.getKeys(false)) {

					if (cs.getString(key + ".name").equals(parts[1])) {
						return String.valueOf(main.repairApi.get(player.getUniqueId()).getCustomCost(key));
					}
				}
				return null;

			} else
				return null;

		} catch (NullPointerException n) {
			// A missing config section, entry name or player session surfaces here and yields
			// null.
			return null;
		}
	}
}
