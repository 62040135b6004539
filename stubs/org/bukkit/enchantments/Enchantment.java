// Stand-in for the Bukkit API (stubs/): a few enchantments, told apart by identity.
package org.bukkit.enchantments;

public class Enchantment {

	public static final Enchantment DURABILITY = new Enchantment(), DIG_SPEED = new Enchantment(),
			MENDING = new Enchantment(), DAMAGE_ALL = new Enchantment(), LOOT_BONUS_BLOCKS = new Enchantment();

	public static Enchantment[] values() {
		return new Enchantment[] { DURABILITY, DIG_SPEED, MENDING, DAMAGE_ALL, LOOT_BONUS_BLOCKS };
	}
}
