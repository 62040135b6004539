// Stand-in for the Bukkit API (stubs/): a few real 1.13+ materials with their stack size and durability.
package org.bukkit;

public enum Material {
	AIR, STONE, DIRT, ANVIL, CHIPPED_ANVIL, DAMAGED_ANVIL,
	GRAY_STAINED_GLASS_PANE, LIME_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE,
	WOODEN_SWORD(59), STONE_SWORD(131), IRON_SWORD(250), IRON_PICKAXE(250), IRON_CHESTPLATE(240),
	GOLDEN_SWORD(32), DIAMOND_SWORD(1561), DIAMOND_PICKAXE(1561), DIAMOND_CHESTPLATE(528), BOW(384), ELYTRA(432);

	private final int maxStackSize;
	private final short maxDurability;

	Material() {
		maxStackSize = 64;
		maxDurability = 0;
	}

	Material(int maxDurability) {
		maxStackSize = 1;
		this.maxDurability = (short) maxDurability;
	}

	public int getMaxStackSize() {
		return maxStackSize;
	}

	public short getMaxDurability() {
		return maxDurability;
	}

	public static Material matchMaterial(String name) {
		try {
			return valueOf(name.toUpperCase().replace("MINECRAFT:", "").replace(' ', '_'));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
