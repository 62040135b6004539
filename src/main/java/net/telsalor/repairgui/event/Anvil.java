/*
 * Replaces the default anvil interaction with the plugin's repair GUI and, when the config enables
 * "Only-Admin-Anvil", limits that to anvils in a stored list of locations. Place and break
 * handlers for players holding "repairgui.admin.anvil" add or remove the block's location string
 * in plugin.anvilData, and the click handler checks that same list, so all three must build keys
 * through location().
 */
package net.telsalor.repairgui.event;

import java.util.List;

import net.telsalor.repairgui.Main;
import net.telsalor.repairgui.gui.setup;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class Anvil implements Listener {

	protected final Main plugin;

	public setup setup;

	public Anvil(Main main) {
		plugin = main;
		setup = new setup(plugin);
	}

	@EventHandler
	public void onClick(PlayerInteractEvent e) {

		if (e.getClickedBlock() == null) {
			return;
		}

		// Any material whose name contains "ANVIL" matches; left clicks are excluded so the block
		// can still be hit and broken normally.
		if (e.getClickedBlock().getType().toString().contains("ANVIL") && !e.getAction().equals(Action.LEFT_CLICK_BLOCK)
				&& plugin.getConfig().getBoolean("Open-GUI.anvil")) {

			if (!plugin.getConfig().getBoolean("Only-Admin-Anvil")) {
				// Cancelling the event stops the default anvil behavior before the plugin GUI
				// opens.
				e.setCancelled(true);
				setup.open(e.getPlayer());

			} else {
				// Anvils not in the saved list keep their default behavior while admin-only mode
				// is on.
				if (anvilLocationList().contains(location(e.getClickedBlock()))) {
					e.setCancelled(true);
					setup.open(e.getPlayer());

				} else {
					return;
				}
			}
		}
	}

	@EventHandler
	public void onPlace(BlockPlaceEvent e) {
		// check if the player is admin
		if (e.getPlayer().hasPermission("repairgui.admin.anvil")) {

			// check the block
			if (!e.getBlock().getType().toString().contains("ANVIL")) {
				return;
			}

			// check if the action cancel
			if (e.isCancelled())
				return;

			List<String> list = plugin.anvilData.getStringList("Anvil");

			// check if the anvil already in the list
			if (e.isCancelled() || list.contains(location(e.getBlock()))) {
				return;
			}

			list.add(location(e.getBlock()));
			plugin.saveAnvilData(list);
		}
	}

	@EventHandler
	public void onBreak(BlockBreakEvent e) {
		// check if the player is admin
		if (e.getPlayer().hasPermission("repairgui.admin.anvil")) {

			// check the block
			if (!e.getBlock().getType().toString().contains("ANVIL")) {
				return;
			}

			// check if the action cancel
			if (e.isCancelled())
				return;

			List<String> list = plugin.anvilData.getStringList("Anvil");

			// Removes the first matching string; if the location was never saved, the list is
			// saved unchanged.
			list.remove(location(e.getBlock()));
			plugin.saveAnvilData(list);
		}
	}

	/**
	 * Key format is "world x y z" using double coordinates, e.g. a block at 10, 64, -3 in "world"
	 * gives "world 10.0 64.0 -3.0".
	 */
	private String location(Block b) {
		Location loc = b.getLocation();
		return loc.getWorld().getName() + " " + loc.getX() + " " + loc.getY() + " " + loc.getZ();
	}

	private List<String> anvilLocationList() {
		return plugin.anvilData.getStringList("Anvil");
	}
}
