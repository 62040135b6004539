/*
 * Checks repair costs paid in a custom currency, which the plug-in takes by sending a server
 * command. Each test starts with Steve's sword, 50 damage and two enchantments, placed in the open
 * repair GUI with the custom cost enabled. The test then clicks the repair button at slot 11 or
 * reads the cost through a placeholder.
 */
package net.telsalor.repairgui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CustomCurrencyTest extends ServerRun {

	@BeforeEach
	void steveWithASwordInTheGui() throws Exception {
		clean();
		start(true, "join Steve op", "money Steve 500", "level Steve 10", "give Steve IRON_SWORD 50 2");
		// The custom cost is switched on after start but before the GUI opens on the next line.
		server.plugin.getConfig().set("repair-cost.custom.enable", true);
		run("cmd Steve /repair", "click Steve inv 0");
	}

	/**
	 * Reads slot 0, where the sword starts and where it is back after a repair or a close.
	 */
	int swordDamage() {
		return damage(player("Steve").getInventory().getItem(0));
	}

	@Test
	void enoughPointsRepairAndDispatchTheCommand() {
		// 20 points cover the cost of 5, so the repair goes through; the unknown-command line
		// shows that the take command with amount 5 reached the server.
		run("points Steve 20", "click Steve gui 11");
		printed("Unknown command: points take Steve 5");
		assertEquals(0, swordDamage());
	}

	@Test
	void tooFewPointsRefuseAndNothingIsPaid() {
		// 4 points are below the cost of 5, so no take command is sent and the money stays at 500.
		run("points Steve 4", "click Steve gui 11");
		printed("[Steve] You do not have enough Points.");
		assertFalse(printedPart("points take"));
		assertEquals(500.0, server.economy.getBalance(player("Steve")));
		run("close Steve");
		assertEquals(50, swordDamage());
	}

	@Test
	void aTypeThatGivesNoNumberClosesTheGui() {
		// No expansion answers this placeholder, so it stays literal text and yields no number.
		server.plugin.getConfig().set("repair-cost.custom.cost.points.type", "%nothing_here%");
		run("click Steve gui 11");
		assertNull(player("Steve").getTop());
		printed("[Steve] Something went wrong! Please contact server owner to check the error in console.");
		printed("%nothing_here% is not a valid placeholder! Make sure you've import the specific plugin's placeholder!");
		assertEquals(50, swordDamage());
	}

	@Test
	void placeholderGivesTheCustomCostOfTheOpenGui() {
		run("papi Steve %repairgui_custom_Points% points");
		printed("[Steve] 5 points");
	}
}
