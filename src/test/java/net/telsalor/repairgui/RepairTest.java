/*
 * Drives the single and multi repair GUIs, their commands, anvils and cost rules through scripted
 * lines against a freshly started server. Every test begins with Steve, an operator, holding 500
 * money, 10 levels and an iron sword with 50 damage and two enchantments. The helpers read slots
 * of the open GUI, read lore with colour codes stripped, and tell which kind of repair session, if
 * any, a player has open, so each click's effect can be asserted.
 */
package net.telsalor.repairgui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.telsalor.repairgui.api.RepairApi;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RepairTest extends ServerRun {

	@BeforeEach
	void steveWithASword() throws Exception {
		clean();
		start(true, "join Steve op", "money Steve 500", "level Steve 10", "give Steve IRON_SWORD 50 2");
	}

	Main main() {
		return (Main) server.plugin;
	}

	/**
	 * getTop is null once the GUI is closed, as several tests assert, so this throws when no GUI
	 * is open.
	 */
	ItemStack gui(int slot) {
		return player("Steve").getTop().getItem(slot);
	}

	/**
	 * Joins lore lines with " | " and drops each section sign together with the character after
	 * it, so "§aMoney" reads "Money".
	 */
	String lore(ItemStack item) {
		return String.join(" | ", item.getItemMeta().getLore()).replaceAll("\u00a7.", "");
	}

	/**
	 * Scans every slot and returns the first stack of the type, or null when none is left, which
	 * tests use to see that an item moved into a GUI.
	 */
	ItemStack own(Material type) {
		Inventory inventory = player("Steve").getInventory();
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			if (inventory.getItem(slot) != null && inventory.getItem(slot).getType() == type) {
				return inventory.getItem(slot);
			}
		}
		return null;
	}

	/**
	 * Null when the player has no RepairApi entry, otherwise that session's multi flag, so one
	 * call tells no GUI, single and multi apart.
	 */
	Boolean openMulti(String name) {
		RepairApi api = main().repairApi.get(player(name).getUniqueId());
		return api == null ? null : api.isMultiRepair();
	}

	@Test
	void singleRepairShowsTheCostsAndPaysThem() {
		// Clicking inventory slot 0 moves the sword into the GUI, where slot 13 shows it and slot
		// 11 lists 100 money and 3 levels for 50 lost durability.
		run("cmd Steve /repair", "click Steve inv 0");
		assertEquals(50, damage(gui(13)));
		assertEquals("Durability lost: 50, enchantments: 2 | Money: 100.0 (100), you have 500.0 | Levels: 3, you have 10",
				lore(gui(11)));
		run("click Steve gui 11");
		// Paying leaves 500 - 100 = 400 money and 10 - 3 = 7 levels, returns the sword fully
		// repaired, closes the GUI and plays the anvil sound.
		assertEquals(400.0, server.economy.getBalance(player("Steve")));
		assertEquals(7, player("Steve").getLevel());
		assertEquals(0, damage(own(Material.IRON_SWORD)));
		assertNull(player("Steve").getTop());
		printed("[Steve] (sound BLOCK_ANVIL_USE)");
	}

	@Test
	void singleRepairRefusesTooLittleMoneyOrLevels() {
		// 50 money is short of the 100 cost, and later 2 levels are short of 3; each refusal
		// leaves money, levels and the sword's damage as they were.
		run("money Steve 50", "cmd Steve /repair", "click Steve inv 0", "click Steve gui 11");
		printed("[Steve] You do not have enough money.");
		run("close Steve", "money Steve 500", "level Steve 2", "cmd Steve /repair", "click Steve inv 0", "click Steve gui 11");
		printed("[Steve] You do not have enough levels.");
		assertEquals(500.0, server.economy.getBalance(player("Steve")));
		assertEquals(2, player("Steve").getLevel());
		assertEquals(50, damage(gui(13)));
	}

	@Test
	void singleRepairSwapsItemsAndCancelGivesThemBack() {
		// A second inventory click swaps items: the pickaxe takes slot 13 and the still damaged
		// sword goes back; slot 15 cancels and returns the pickaxe.
		run("give Steve DIAMOND_PICKAXE 100", "cmd Steve /repair", "click Steve inv 0", "click Steve inv 1");
		assertEquals(Material.DIAMOND_PICKAXE, gui(13).getType());
		assertEquals(50, damage(own(Material.IRON_SWORD)));
		run("click Steve gui 15");
		assertNull(player("Steve").getTop());
		assertEquals(100, damage(own(Material.DIAMOND_PICKAXE)));
	}

	@Test
	void multiRepairTotalsWhatIsInAndRepairsIt() {
		// With both items in, slot 21 sums them: 150 lost durability costs 400 money and 4 levels,
		// while 50 alone costs 100 money and 3 levels.
		run("give Steve DIAMOND_PICKAXE 100", "cmd Steve /multirepair", "click Steve inv 0", "click Steve inv 1");
		assertEquals("Durability lost: 150, enchantments: 2 | Money: 400.0 (400), you have 500.0 | Levels: 4, you have 10",
				lore(gui(21)));
		// Slot 11 takes the pickaxe back out, so the totals fall to the sword's, and paying
		// repairs only the sword.
		run("click Steve gui 11");
		assertEquals(100, damage(own(Material.DIAMOND_PICKAXE)));
		assertEquals("Durability lost: 50, enchantments: 2 | Money: 100.0 (100), you have 500.0 | Levels: 3, you have 10",
				lore(gui(21)));
		run("click Steve gui 21");
		assertEquals(400.0, server.economy.getBalance(player("Steve")));
		assertEquals(7, player("Steve").getLevel());
		assertEquals(0, damage(own(Material.IRON_SWORD)));
		assertEquals(100, damage(own(Material.DIAMOND_PICKAXE)));
	}

	@Test
	void commandsOpenForOthersCheckPermissionAndFollowOpenGui() {
		// Steve opens single repair for Alex and names a player who is offline; Alex, who is not
		// an operator, is refused multi repair.
		run("join Alex", "cmd Steve /repair Alex", "cmd Steve /multirepair Nobody", "cmd Alex /multirepair");
		assertEquals(false, openMulti("Alex"));
		printed("[Steve] Nobody is not online!");
		printed("[Alex] You do not have permission to do that.");
		// The alias multifix opens multi repair and fix opens single repair, the alias-command
		// defaults that StartTest checks.
		run("cmd Steve /multifix");
		assertEquals(true, openMulti("Steve"));
		// Without a player name, these lines print the commands' usage.
		run("repair", "multirepair");
		printed("/repair [player]");
		printed("/multirepair [player]");
		run("close Steve", "cmd Steve /fix");
		assertEquals(false, openMulti("Steve"));
		// With Open-GUI.command off, neither Steve's command nor the console line opens a GUI.
		main().getConfig().set("Open-GUI.command", false);
		run("close Steve", "cmd Steve /repair", "repair Steve");
		assertNull(player("Steve").getTop());
	}

	@Test
	void reloadPicksUpAChangedPrefix() throws Exception {
		Path config = new File(DATA, "config.yml").toPath();
		// The prefix is changed on disk, so only the reload can pick it up; the pattern stops at
		// the end of the line because "." does not match a newline.
		Files.write(config, new String(Files.readAllBytes(config)).replaceFirst("Prefix: .*", "Prefix: 'Fix> '").getBytes());
		run("repairgui reload");
		printed("Fix> config has been reloaded.");
	}

	@Test
	void anvilsOpenByPermissionAndAdminAnvilsAreKept() {
		// Three players right-click one anvil placed by Steve: the multirepair permission opens
		// multi, repair opens single, and no permission is refused; Steve's left click opens
		// nothing.
		run("place Steve world 1 64 1 ANVIL", "join Mia repairgui.multirepair", "join Rob repairgui.repair", "join Ann",
				"rightclick Mia world 1 64 1", "rightclick Rob world 1 64 1", "rightclick Ann world 1 64 1",
				"leftclick Steve world 1 64 1");
		assertEquals(true, openMulti("Mia"));
		assertEquals(false, openMulti("Rob"));
		printed("[Ann] You don't have permission use repairgui!");
		assertNull(openMulti("Steve"));

		// With Only-Admin-Anvil on, the anvil Rob placed himself opens nothing, while Steve's
		// earlier anvil still opens for Rob.
		main().getConfig().set("Only-Admin-Anvil", true);
		run("close Rob", "place Rob world 2 64 2 ANVIL", "rightclick Rob world 2 64 2");
		assertNull(openMulti("Rob"));
		run("rightclick Rob world 1 64 1");
		assertEquals(false, openMulti("Rob"));

		// Breaking the anvil removes its record from the Anvil list of data.yml.
		run("break Steve world 1 64 1");
		assertTrue(YamlConfiguration.loadConfiguration(new File(DATA, "data.yml")).getStringList("Anvil").isEmpty());
	}

	@Test
	void pickupIsRefusedWhileOpenAndItemsComeBack() {
		// While an item sits in the GUI, Steve can't pick up dirt, and closing returns the sword
		// still damaged.
		run("cmd Steve /repair", "click Steve inv 0", "pickup Steve DIRT 3");
		printed("[Steve] (could not pick up DIRT)");
		assertNull(own(Material.DIRT));
		run("close Steve");
		assertEquals(50, damage(own(Material.IRON_SWORD)));
		run("cmd Steve /multirepair", "click Steve inv 0");
		assertNull(own(Material.IRON_SWORD));
		// Stopping the server with the multi-repair GUI open still gives the sword back and leaves
		// no GUI open.
		server.stop();
		assertEquals(50, damage(own(Material.IRON_SWORD)));
		assertNull(player("Steve").getTop());
	}

	@Test
	void itemsThatNoLongerFitInTheInventoryAreDropped() {
		// Both GUIs still hold items when the inventories are filled, so closing must drop them;
		// the ground list keeps the drop order of Steve's two items, then Alex's sword.
		run("give Steve DIAMOND_PICKAXE 100", "cmd Steve /multirepair", "click Steve inv 0", "click Steve inv 1");
		fill("Steve");
		run("click Steve gui 10", "close Steve", "join Alex op", "give Alex GOLDEN_SWORD 5", "cmd Alex /repair", "click Alex inv 0");
		fill("Alex");
		run("close Alex");
		List<Material> ground = new ArrayList<>();
		server.world.ground.forEach(item -> ground.add(item.getType()));
		assertEquals(Arrays.asList(Material.IRON_SWORD, Material.DIAMOND_PICKAXE, Material.GOLDEN_SWORD), ground);
	}

	/**
	 * Runs the give line for DIRT 36 times, once per slot of the main inventory.
	 */
	void fill(String name) {
		for (int slot = 0; slot < 36; slot++) {
			run("give " + name + " DIRT");
		}
	}

	@Test
	void costRulesAndSound() {
		// A RepairApi built directly, with null as its third argument and single mode, tests the
		// type cost of each material.
		RepairApi api = new RepairApi(main(), player("Steve"), null, false);
		assertEquals("3", api.getTypeCost(new ItemStack(Material.DIAMOND_SWORD, 1)));
		assertEquals("5", api.getTypeCost(new ItemStack(Material.GOLDEN_SWORD, 1)));
		assertEquals("1", api.getTypeCost(new ItemStack(Material.BOW, 1)));
		// 1500 is shortened to 1.5k, while 0.5 keeps its decimal.
		assertEquals("1.5k", main().format(1500));
		assertEquals("0.5", main().format(0.5));
		// An unknown sound name is reported in upper case, and no sound is played.
		main().getConfig().set("repair-sound.sound", "nope");
		main().playSound(player("Steve"));
		printed("NOPE is not a valid sound!");
		assertFalse(printedPart("(sound"));
	}
}
