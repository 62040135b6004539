// Stand-in for the Bukkit API (stubs/): an open inventory over the player's own; slots below the top's size are the top's.
package org.bukkit.inventory;

public abstract class InventoryView {

	public abstract Inventory getTopInventory();

	public abstract Inventory getBottomInventory();

	public void setItem(int slot, ItemStack item) {
		int top = getTopInventory().getSize();
		if (slot < top) {
			getTopInventory().setItem(slot, item);
		} else {
			getBottomInventory().setItem(slot - top, item);
		}
	}

	public ItemStack getItem(int slot) {
		int top = getTopInventory().getSize();
		return slot < top ? getTopInventory().getItem(slot) : getBottomInventory().getItem(slot - top);
	}
}
