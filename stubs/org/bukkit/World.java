// Stand-in for the Bukkit API (stubs/): a world by name, holding blocks and items dropped on the ground.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {

	String getName();

	Block getBlockAt(int x, int y, int z);

	Item dropItemNaturally(Location location, ItemStack item);
}
