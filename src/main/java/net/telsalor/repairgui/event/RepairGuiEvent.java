/*
 * Handles inventory clicks by players who have a repair session in main.repairApi, cancelling each
 * one and acting by where it happened. A click in the player's own inventory moves a damaged,
 * unstackable, repairable item into the session; in single mode this swaps out the previous one. A
 * click on a listed item in the chest GUI gives that item back. The accept button checks and
 * charges level, money and custom costs, then sets each session item's damage to zero.
 * setup.update redraws the GUI after each change, and closing the inventory hands items back
 * through RepairGuiOpenCloseEvent.
 */
package net.telsalor.repairgui.event;

import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import net.telsalor.repairgui.Main;
import net.telsalor.repairgui.gui.setup;
import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.Repairable;

public class RepairGuiEvent implements Listener {

	protected final Main plugin;
	/**
	 * Builds the buttons used below; clicks are identified by comparing the clicked item with
	 * freshly built buttons using equals.
	 */
	private setup setup;

	public RepairGuiEvent(Main main) {
		plugin = main;
		setup = new setup(plugin);
	}

	@EventHandler
	public void onPutItem(InventoryClickEvent e) {
		Inventory inv = e.getClickedInventory();
		Player p = (Player) e.getWhoClicked();

		if (inv == null)
			return;

		if (plugin.repairApi.containsKey(p.getUniqueId())) {
			// With every click cancelled during a session, no item moves by vanilla rules; every
			// move below is done by hand.
			e.setCancelled(true);
			ItemStack item = e.getCurrentItem();
			ItemStack playerItem = plugin.repairApi.get(p.getUniqueId()).getItem();
			List<ItemStack> playerItemList = plugin.repairApi.get(p.getUniqueId()).getItemList();

			// Click inside the repair GUI
			if (inv.getType().equals(InventoryType.CHEST)) {

				// Click Items in Tab
				if (plugin.repairApi.get(p.getUniqueId()).isMultiRepair() && playerItemList.contains(item)) {
					inv.setItem(e.getSlot(), null);
					// addItem returns the stacks that did not fit, and those are dropped at the
					// player's location.
					p.getInventory().addItem(item).values().forEach(left -> p.getWorld().dropItemNaturally(p.getLocation(), left));
					playerItemList.remove(item);
					plugin.repairApi.get(p.getUniqueId()).updateItemList(playerItemList);

					setup.update(p, item, playerItemList);

					return;
				}

				if (item == null) {
					return;
				}

				// Either the single or the multi version of a button counts, so one handler serves
				// both modes.
				if (item.equals(setup.acceptButton(p)) || item.equals(setup.multiAcceptButton(p))) {

					// Get cost
					int levelCost = Integer.parseInt(plugin.repairApi.get(p.getUniqueId()).getCost()[1]);
					double moneyCost = Double.parseDouble(plugin.repairApi.get(p.getUniqueId()).getCost()[0]);

					// Check if the player get enough level or money
					if (p.getLevel() < levelCost && plugin.getConfig().getBoolean("repair-cost.level.enable")) {
						p.sendMessage(plugin.notEnoughLevel());
						return;
					}

					if (Main.getMoney(p) < moneyCost && plugin.getConfig().getBoolean("repair-cost.money.enable")) {
						p.sendMessage(plugin.notEnoughMoney());
						return;
					}

					// check custom requirement
					if (plugin.getConfig().getBoolean("repair-cost.custom.enable") && plugin.PlaceholderApi) {

						ConfigurationSection cs = plugin.getConfig().getConfigurationSection("repair-cost.custom.cost");

						for (String key : cs.getKeys(false)) {

							try {
								if (Integer.parseInt(
										PlaceholderAPI.setPlaceholders(p, cs.getString(key + ".type"))) >= plugin.repairApi
												.get(p.getUniqueId()).getCustomCost(key)) {
									plugin.repairApi.get(p.getUniqueId()).commandList.add(PlaceholderAPI.setPlaceholders(p,
											cs.getString(key + ".command").replace("%player_name%", p.getName())));
									plugin.repairApi.get(p.getUniqueId()).customCostList
											.add(plugin.repairApi.get(p.getUniqueId()).getCustomCost(key));
								} else {
									plugin.repairApi.get(p.getUniqueId()).commandList.clear();
									plugin.repairApi.get(p.getUniqueId()).customCostList.clear();
									p.sendMessage(plugin.notEnoughCustomCost(cs.getString(key + ".name")));
									return;
								}
							} catch (NumberFormatException ne) {
								p.closeInventory();
								p.sendMessage(ChatColor.RED
										+ "Something went wrong! Please contact server owner to check the error in console.");
								Bukkit.getConsoleSender()
										.sendMessage(ChatColor.RED + cs.getString(key + ".type")
												+ " is not a valid placeholder! Make sure you've import the specific plugin's placeholder!");
								Bukkit.getConsoleSender().sendMessage(ChatColor.RED
										+ "If you've imported the plugin's placeholder, please make sure you are using the correct placeholder to display the players' balance");
								return;
							}
						}
					}

					// Pay Cost
					if (plugin.getConfig().getBoolean("repair-cost.level.enable")) {
						p.setLevel(p.getLevel() - levelCost);
					}

					if (plugin.getConfig().getBoolean("repair-cost.money.enable")) {
						Main.econ.withdrawPlayer(p, moneyCost);
					}

					// Execute Command pay for custom cost
					if (plugin.getConfig().getBoolean("repair-cost.custom.enable") && plugin.PlaceholderApi) {

						// Commands run from the console in the order they were queued; removing
						// index 0 each time pairs each command's %cost% with the cost queued
						// alongside it.
						for (String n : plugin.repairApi.get(p.getUniqueId()).commandList) {
							Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(),
									PlaceholderAPI.setPlaceholders(p, n).replace("%cost%", plugin.repairApi
											.get(p.getUniqueId()).customCostList.get(0) + ""));
							plugin.repairApi.get(p.getUniqueId()).customCostList.remove(0);
						}
					}

					// Fix item
					if (plugin.repairApi.get(p.getUniqueId()).isMultiRepair()) {

						// Repairs the session's own ItemStacks in place; closing the inventory
						// then fires the close listener, which returns these now repaired items.
						for (int i = 0; i < playerItemList.size(); i++) {
							Damageable damage = (Damageable) playerItemList.get(i).getItemMeta();
							damage.setDamage(0);
							playerItemList.get(i).setItemMeta(damage);
						}
						plugin.playSound(p);
						p.closeInventory();
					} else {
						Damageable damage = (Damageable) plugin.repairApi.get(p.getUniqueId()).getItem().getItemMeta();
						damage.setDamage(0);
						plugin.repairApi.get(p.getUniqueId()).getItem().setItemMeta(damage);
						plugin.playSound(p);
						p.closeInventory();
					}

				} else if (item.equals(setup.cancelButton(p)) || item.equals(setup.multiCancelButton(p))) {
					// The close listener returns the session items unrepaired.
					p.closeInventory();
				}

			} else {

				// Ignore empty slots
				if (item == null) {
					return;
				}

				// If the item is not repairable
				if (!(item.getItemMeta() instanceof Repairable) || item.getMaxStackSize() > 1
						|| ((Damageable) item.getItemMeta()).getDamage() == 0) {
					return;
				}

				// Check is Multi Repair or not
				if (!plugin.repairApi.get(p.getUniqueId()).isMultiRepair()) {

					// Single mode stores the first item; a later item replaces it, and the stored
					// one goes back to the player's inventory.
					if (playerItem == null) {
						plugin.repairApi.get(p.getUniqueId()).setItem(item);
						setup.update(p, item, null);
						p.getInventory().setItem(e.getSlot(), null);
						return;

					} else {
						p.getInventory().setItem(e.getSlot(), null);
						p.getInventory().addItem(playerItem);
						plugin.repairApi.get(p.getUniqueId()).setItem(item);
						setup.update(p, item, null);
						return;
					}
				}

				else {
					// If setup.update throws IndexOutOfBoundsException, the item is taken off the
					// list again and stays in the player's inventory.
					try {
						playerItemList.add(item);
						setup.update(p, item, playerItemList);
					} catch (IndexOutOfBoundsException c) {
						playerItemList.remove(item);
						return;
					}
					// The inventory slot is only emptied after the item has been shown in the GUI.
					plugin.repairApi.get(p.getUniqueId()).updateItemList(playerItemList);
					p.getInventory().setItem(e.getSlot(), null);
				}
			}
		}
	}
}
