// Stand-in server (stubs/): a world by name; blocks not placed are AIR; dropped items stay on the ground.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class StandInWorld implements World {

	private final String name;
	private final Map<String, Material> blocks = new HashMap<>();
	public final List<ItemStack> ground = new ArrayList<>();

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
				// Any coordinate never set reads as AIR; there is no terrain.
				return blocks.getOrDefault(x + " " + y + " " + z, Material.AIR);
			}

			@Override
			public Location getLocation() {
				return new Location(StandInWorld.this, x, y, z);
			}
		};
	}

	@Override
	public Item dropItemNaturally(Location location, ItemStack item) {
		ground.add(item);
		UUID id = UUID.randomUUID();
		return new Item() {
			@Override
			public UUID getUniqueId() {
				return id;
			}

			@Override
			public Location getLocation() {
				// Returns the location passed in, where Bukkit scatters a naturally dropped item
				// slightly.
				return location;
			}

			@Override
			public World getWorld() {
				return StandInWorld.this;
			}
		};
	}
}
