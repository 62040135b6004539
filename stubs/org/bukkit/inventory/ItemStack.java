// Stand-in for the Bukkit API (stubs/): an item; its meta (name, lore, damage, enchantments) is Damageable and Repairable.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.Repairable;

public class ItemStack {

	private final Material type;
	private final int amount;
	private Meta meta = new Meta();

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public ItemStack(Material type, int amount, short damage) {
		this(type, amount);
		meta.damage = damage;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public short getDurability() {
		return (short) meta.damage;
	}

	public int getMaxStackSize() {
		return type.getMaxStackSize();
	}

	public Map<Enchantment, Integer> getEnchantments() {
		return new HashMap<>(meta.enchants);
	}

	/**
	 * This always returns a fresh copy of the meta, even for air, where Bukkit returns null.
	 */
	public ItemMeta getItemMeta() {
		return new Meta(meta);
	}

	/**
	 * This always returns true, while Bukkit returns false when the meta does not fit the item
	 * type.
	 */
	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = new Meta((Meta) itemMeta);
		return true;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ItemStack && ((ItemStack) obj).type == type && ((ItemStack) obj).amount == amount
				&& ((ItemStack) obj).meta.equals(meta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, meta.damage, meta.displayName);
	}

	private static class Meta implements Damageable, Repairable {

		private String displayName;
		private List<String> lore;
		private int damage;
		private final Map<Enchantment, Integer> enchants = new HashMap<>();

		Meta() {
		}

		Meta(Meta other) {
			displayName = other.displayName;
			lore = other.lore == null ? null : new ArrayList<>(other.lore);
			damage = other.damage;
			enchants.putAll(other.enchants);
		}

		@Override
		public String getDisplayName() {
			return displayName;
		}

		@Override
		public void setDisplayName(String name) {
			displayName = name;
		}

		@Override
		public List<String> getLore() {
			return lore == null ? null : new ArrayList<>(lore);
		}

		@Override
		public void setLore(List<String> lore) {
			this.lore = lore == null ? null : new ArrayList<>(lore);
		}

		@Override
		public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
			// ignoreLevelRestriction is ignored and any level is stored, while Bukkit rejects a
			// level outside the enchantment's range unless that flag is set.
			return enchants.put(ench, level) == null;
		}

		@Override
		public int getDamage() {
			return damage;
		}

		@Override
		public void setDamage(int damage) {
			this.damage = damage;
		}

		@Override
		public boolean equals(Object obj) {
			Meta other = (Meta) obj;
			return damage == other.damage && Objects.equals(displayName, other.displayName)
					&& Objects.equals(lore, other.lore) && enchants.equals(other.enchants);
		}

		@Override
		public int hashCode() {
			return damage;
		}
	}
}
