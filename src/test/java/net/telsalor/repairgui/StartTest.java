/*
 * Checks what the plug-in does while starting: the files it writes on a first start, how it drops
 * stale anvil records from data.yml, and that it disables itself without the Vault economy. Each
 * test removes the plugins folder first, so every start is a first start unless the test writes
 * files before it.
 */
package net.telsalor.repairgui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class StartTest extends ServerRun {

	@BeforeEach
	void fresh() throws Exception {
		clean();
	}

	@Test
	void firstStartWritesItsFilesAndAliasDefaults() throws Exception {
		start(true);
		for (String file : Arrays.asList("config.yml", "data.yml", "gui/repair.yml", "gui/multirepair.yml")) {
			assertTrue(new File(DATA, file).isFile(), file);
		}
		YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(DATA, "config.yml"));
		assertEquals(Collections.singletonList("fix"), config.getStringList("alias-command.repair"));
		assertEquals(Collections.singletonList("multifix"), config.getStringList("alias-command.multirepair"));
		printed("[RepairGui] RepairGui has been enabled.");
		// A failed update check is only reported, and the start still goes on to the cleanup
		// report of 0 records.
		printed("Failed to check for an update on spigot.");
		printed("[RepairGui] Cleaned 0 junk data.");
	}

	@Test
	void startDropsAnvilRecordsOfMissingWorldsAndOtherBlocks() throws Exception {
		DATA.mkdirs();
		// Three anvil records: one in a world the server lacks, one on a spot with no anvil, and
		// one on an anvil that is set before start.
		Files.write(new File(DATA, "data.yml").toPath(),
				"Anvil:\n- nether 1.0 64.0 1.0\n- world 2.0 64.0 2.0\n- world 1.0 64.0 1.0\n".getBytes());
		// The server is built by hand rather than through start, so the anvil block exists before
		// the plug-in checks its records.
		server = new StandInServer(true, true);
		server.world.setType(1, 64, 1, Material.ANVIL);
		server.start();
		// Two of the three records are junk, so only the real anvil's record is written back.
		printed("[RepairGui] Cleaned 2 junk data.");
		assertEquals(Collections.singletonList("world 1.0 64.0 1.0"),
				YamlConfiguration.loadConfiguration(new File(DATA, "data.yml")).getStringList("Anvil"));
	}

	@Test
	void startWithoutEconomyDisablesThePlugin() throws Exception {
		start(false);
		printed("[RepairGui] - Disabled due to no Vault dependency found!");
		assertFalse(server.isPluginEnabled("RepairGui"));
	}
}
