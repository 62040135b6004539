// Stand-in server (stubs/): an online player; what the plug-in sends it is printed with its name.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer implements Player {

	private final StandInServer server;
	private final String name;
	private final Set<String> permissions;
	private final PlayerInventory inventory = new OwnInventory();
	private Inventory top;
	private int level;

	public StandInPlayer(StandInServer server, String name, List<String> permissions) {
		this.server = server;
		this.name = name;
		this.permissions = new HashSet<>(permissions);
	}

	@Override
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Location getLocation() {
		// Fixed position: every player stands at 0, 64, 0 in the server's one world.
		return new Location(server.world, 0, 64, 0);
	}

	@Override
	public World getWorld() {
		return server.world;
	}

	@Override
	public boolean hasPermission(String permission) {
		// A player whose list holds "op" passes every permission check.
		return permissions.contains("op") || permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message) {
		server.print("[" + name + "] " + message);
	}

	@Override
	public int getLevel() {
		return level;
	}

	@Override
	public void setLevel(int level) {
		this.level = level;
	}

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}

	/** The open GUI, or null. */
	public Inventory getTop() {
		return top;
	}

	@Override
	public InventoryView getOpenInventory() {
		return new InventoryView() {
			@Override
			public Inventory getTopInventory() {
				// With no GUI open the top is null here, where Bukkit shows the player's crafting
				// view.
				return top;
			}

			@Override
			public Inventory getBottomInventory() {
				return inventory;
			}
		};
	}

	@Override
	public InventoryView openInventory(Inventory inventory) {
		closeInventory();
		top = inventory;
		return getOpenInventory();
	}

	@Override
	public void closeInventory() {
		if (top != null) {
			server.callEvent(new InventoryCloseEvent(this));
			top = null;
		}
	}

	@Override
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		// No sound plays; the sound's name is sent as a chat line instead.
		sendMessage("(sound " + sound + ")");
	}

	@Override
	public Spigot spigot() {
		return new Spigot() {
			@Override
			public void sendMessage(BaseComponent component) {
				StringBuilder links = new StringBuilder();
				for (BaseComponent part : component.getExtra()) {
					if (part.getClickEvent() != null) {
						links.append(" <").append(part.getClickEvent().getValue()).append(">");
					}
				}
				StandInPlayer.this.sendMessage(component.toPlainText() + links);
			}
		};
	}

	private static class OwnInventory extends StandInInventory implements PlayerInventory {

		OwnInventory() {
			super(InventoryType.PLAYER, 36, "inventory");
		}
	}
}
