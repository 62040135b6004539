/*
 * Blocks item pickups by players whose UUID is currently a key in plugin.repairApi; pickups by
 * non-player entities are never affected.
 */
package net.telsalor.repairgui.event;

import net.telsalor.repairgui.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;

public class ItemPickUp implements Listener {

	private final Main plugin;

	public ItemPickUp(Main main) {
		plugin = main;
	}

	@EventHandler
	public void onPickUp(EntityPickupItemEvent event) {
		if (!(event.getEntity() instanceof Player))
			return;
		if (plugin.repairApi.containsKey(event.getEntity().getUniqueId()))
			event.setCancelled(true);
	}
}
