// Stand-in for the Bukkit API (stubs/): the damage of an item.
package org.bukkit.inventory.meta;

public interface Damageable extends ItemMeta {

	int getDamage();

	void setDamage(int damage);
}
