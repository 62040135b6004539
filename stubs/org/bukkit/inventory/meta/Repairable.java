// Stand-in for the Bukkit API (stubs/): an item an anvil can repair.
package org.bukkit.inventory.meta;

public interface Repairable extends ItemMeta {
}
