// Stand-in for the Bukkit API (stubs/): a few real sound names.
package org.bukkit;

public enum Sound {
	BLOCK_ANVIL_USE, ENTITY_PLAYER_LEVELUP
}
