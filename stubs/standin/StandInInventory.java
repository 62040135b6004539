// Stand-in server (stubs/): an inventory, a chest GUI or a player's own.
package standin;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class StandInInventory implements Inventory {

	final String title;
	private final InventoryType type;
	private final ItemStack[] items;

	public StandInInventory(InventoryType type, int size, String title) {
		this.type = type;
		this.title = title;
		items = new ItemStack[size];
	}

	@Override
	public InventoryType getType() {
		return type;
	}

	@Override
	public int getSize() {
		return items.length;
	}

	@Override
	public ItemStack getItem(int index) {
		return items[index];
	}

	@Override
	public void setItem(int index, ItemStack item) {
		items[index] = item;
	}

	@Override
	public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int k = 0; k < add.length; k++) {
			// Unlike Bukkit, never merges into a matching stack; each item takes the first empty
			// slot whole.
			int free = Arrays.asList(items).indexOf(null);
			if (free < 0) {
				left.put(k, add[k]);
			} else {
				items[free] = add[k];
			}
		}
		return left;
	}
}
