/*
 * Holds one player's repair session (a single item or a list of items placed in the GUI) and
 * prices it. Each cost is a config formula that Main.replaceItemCostPlaceholder fills in from the
 * item, the player, a cost path and the item-type value from getTypeCost; the JavaScript script
 * engine then evaluates it. In multi-repair mode each cost is the sum over the item list,
 * otherwise only the single item is priced. getCost also stores the multi-repair totals in money
 * and level.
 */
package net.telsalor.repairgui.api;

import java.util.ArrayList;
import java.util.List;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import net.telsalor.repairgui.Main;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class RepairApi {

	protected final Main plugin;

	private Player p;
	private ItemStack item;
	private List<ItemStack> multiItem = new ArrayList<ItemStack>();
	private boolean isMultiRepair;
	private double money = 0;
	private int level = 0;
	private ScriptEngineManager mgr = new ScriptEngineManager();
	private ScriptEngine engine = mgr.getEngineByName("JavaScript");
	public ItemStack button1;
	public ItemStack button2;
	/**
	 * The click handler fills commandList and customCostList in step, one entry per passing custom
	 * key, and consumes them together by position.
	 */
	public List<String> commandList = new ArrayList<String>();
	public List<Integer> customCostList = new ArrayList<Integer>();

	public RepairApi(Main main, Player player, ItemStack itemstack, boolean Multi_Repair) {
		item = itemstack;
		p = player;
		isMultiRepair = Multi_Repair;
		plugin = main;
	}

	public void setItem(ItemStack i) {
		item = i;
	}

	public ItemStack getItem() {
		return item;
	}

	public void addItem(ItemStack i) {
		multiItem.add(i);
	}

	public void removeItem(ItemStack i) {
		multiItem.remove(i);
	}

	public List<ItemStack> getItemList() {
		return multiItem;
	}

	public void updateItemList(List<ItemStack> i) {
		multiItem = i;
	}

	/**
	 * Sums only multiItem, so in single-item mode this total, like getTotalEnchantmentsSize, is
	 * zero.
	 */
	public int getTotalDurability() {
		int durability = 0;

		for (int i = 0; i < multiItem.size(); i++) {
			durability = durability + multiItem.get(i).getDurability();
		}

		return durability;
	}

	public int getTotalEnchantmentsSize() {
		int size = 0;

		for (int i = 0; i < multiItem.size(); i++) {
			size = size + multiItem.get(i).getEnchantments().size();
		}

		return size;
	}

	/**
	 * Returns money and level as strings, e.g. 12.5 and 3 give "12.5,3", split into ["12.5","3"];
	 * callers parse index 0 as double and index 1 as int.
	 */
	public String[] getCost() {
		double tempmoney = 0;
		int templevel = 0;

		if (isMultiRepair) {
			for (int i = 0; i < multiItem.size(); i++) {
				tempmoney = tempmoney + calculateMoney(multiItem.get(i));
				// calculateLevel already returns a whole number, so the int cast per item loses
				// nothing.
				templevel = (int) (templevel + calculateLevel(multiItem.get(i)));
			}
			money = tempmoney;
			level = templevel;
			return (money + "," + level).split(",");
		} else
			return (calculateMoney(item) + "," + (int) (calculateLevel(item))).split(",");
	}

	public int getCustomCost(String type) {
		int cost = 0;
		if (isMultiRepair) {
			for (ItemStack item : multiItem)
				cost += calculateCustomCost(item, type);
			return cost;
		} else
			return calculateCustomCost(item, type);
	}

	public double calculateMoney(ItemStack item) {
		double cost = 0;
		try {
			// eval may return a Double or an Integer; unboxing an Integer through a double cast
			// throws ClassCastException, so the fallback evaluates the formula again and casts to
			// int.
			cost = (double) engine.eval(plugin.replaceItemCostPlaceholder(item, p, "money", getTypeCost(item)));
		} catch (ClassCastException e) {
			try {
				cost = (int) engine.eval(plugin.replaceItemCostPlaceholder(item, p, "money", getTypeCost(item)));
			} catch (ScriptException e1) {
				e1.printStackTrace();
			}
		} catch (ScriptException e) {
			e.printStackTrace();
		}
		// Rounds to one decimal: 12.34 becomes round(123.4) = 123, then 12.3.
		return ((double) Math.round(cost * 10)) / 10;
	}

	public double calculateLevel(ItemStack item) {
		double cost = 0;
		try {
			cost = (double) engine.eval(plugin.replaceItemCostPlaceholder(item, p, "level", getTypeCost(item)));
		} catch (ClassCastException e) {
			try {
				cost = (int) engine.eval(plugin.replaceItemCostPlaceholder(item, p, "level", getTypeCost(item)));
			} catch (ScriptException e1) {
				e1.printStackTrace();
			}
		} catch (ScriptException e) {
			e.printStackTrace();
		}
		// Rounds to a whole number but keeps the double type, e.g. 2.5 becomes 3.0.
		return Math.round(cost);
	}

	public int calculateCustomCost(ItemStack item, String key) {
		double customCost = 0;
		try {
			customCost = (double) engine
					.eval(plugin.replaceItemCostPlaceholder(item, p, "custom.cost." + key, getTypeCost(item)));
		} catch (ClassCastException e) {
			try {
				customCost = (int) engine
						.eval(plugin.replaceItemCostPlaceholder(item, p, "custom.cost." + key, getTypeCost(item)));
			} catch (ScriptException e1) {
				e1.printStackTrace();
			}
		} catch (ScriptException e) {
		}
		// If evaluation fails, customCost stays 0, so this key costs nothing for this item.
		return (int) Math.round(customCost);
	}

	public String getTypeCost(ItemStack item) {
		// The first segment of the material name wins: DIAMOND_SWORD checks item-type.DIAMOND,
		// then item-type.DIAMOND_SWORD, then falls back to item-type.DEFAULT.
		if (plugin.getConfig().contains("item-type." + item.getType().toString().split("_")[0])) {
			return plugin.getConfig().getString("item-type." + item.getType().toString().split("_")[0]);
		}

		if (plugin.getConfig().contains("item-type." + item.getType().toString())) {
			return plugin.getConfig().getString("item-type." + item.getType().toString());
		}

		return plugin.getConfig().getString("item-type.DEFAULT");
	}

	public boolean isMultiRepair() {
		return isMultiRepair;
	}
}
