// Stand-in for the Bukkit API (stubs/): the kinds of inventory.
package org.bukkit.event.inventory;

public enum InventoryType {
	CHEST, PLAYER
}
