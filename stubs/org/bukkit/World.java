// Stand-in for the Bukkit API (stubs/): a world by name, holding blocks.
package org.bukkit;

import org.bukkit.block.Block;

public interface World {

	String getName();

	Block getBlockAt(int x, int y, int z);
}
