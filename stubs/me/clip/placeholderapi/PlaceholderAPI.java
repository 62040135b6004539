// Stand-in for PlaceholderAPI (stubs/): fills each %identifier_params% from its registered expansion.
package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

public class PlaceholderAPI {

	private static final Map<String, PlaceholderExpansion> EXPANSIONS = new HashMap<>();
	private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");

	public static boolean registerExpansion(PlaceholderExpansion expansion) {
		EXPANSIONS.put(expansion.getIdentifier().toLowerCase(), expansion);
		return true;
	}

	public static String setPlaceholders(Player player, String text) {
		Matcher m = PLACEHOLDER.matcher(text);
		StringBuffer result = new StringBuffer();
		while (m.find()) {
			PlaceholderExpansion expansion = EXPANSIONS.get(m.group(1).toLowerCase());
			String value = expansion == null ? null : expansion.onRequest(player, m.group(2));
			m.appendReplacement(result, Matcher.quoteReplacement(value == null ? m.group() : value));
		}
		m.appendTail(result);
		return result.toString();
	}
}
