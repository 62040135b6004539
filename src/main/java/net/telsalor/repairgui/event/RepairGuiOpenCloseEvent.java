/*
 * Closing an inventory while a repair session exists gives the session's items back, dropping
 * whatever does not fit at the player's location. It then removes the session from main.repairApi,
 * so later clicks are no longer intercepted by the repair handler.
 */
package net.telsalor.repairgui.event;

import net.telsalor.repairgui.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;

public class RepairGuiOpenCloseEvent implements Listener {

	protected final Main plugin;

	public RepairGuiOpenCloseEvent(Main main) {
		plugin = main;
	}

	@EventHandler
	public void onClose(InventoryCloseEvent e) {
		if (plugin.repairApi.containsKey(e.getPlayer().getUniqueId())) {
			returnItem((Player) e.getPlayer());
		}
	}

	public void returnItem(Player p) {
		if (plugin.repairApi.get(p.getUniqueId()).isMultiRepair()) {
			for (int k = 0; k < plugin.repairApi.get(p.getUniqueId()).getItemList().size(); k++) {
				p.getInventory().addItem(plugin.repairApi.get(p.getUniqueId()).getItemList().get(k)).values().forEach(left -> p.getWorld().dropItemNaturally(p.getLocation(), left));
			}
		} else {
			// With no item placed in single mode, addItem fails; the exception is ignored so the
			// session is still removed.
			try {
			p.getInventory().addItem(plugin.repairApi.get(p.getUniqueId()).getItem()).values().forEach(left -> p.getWorld().dropItemNaturally(p.getLocation(), left));
			}catch(NullPointerException | IllegalArgumentException e) {}
		}

		plugin.repairApi.remove(p.getUniqueId());
	}
}
