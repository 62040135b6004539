// Stand-in server (stubs/): a world by name; blocks not placed are AIR.
package standin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

public class StandInWorld implements World {

	private final String name;
	private final Map<String, Material> blocks = new HashMap<>();

	public StandInWorld(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setType(int x, int y, int z, Material type) {
		blocks.put(x + " " + y + " " + z, type);
	}

	@Override
	public Block getBlockAt(int x, int y, int z) {
		return new Block() {
			@Override
			public Material getType() {
				return blocks.getOrDefault(x + " " + y + " " + z, Material.AIR);
			}

			@Override
			public Location getLocation() {
				return new Location(StandInWorld.this, x, y, z);
			}
		};
	}
}
