/*
 * Base of the plug-in tests: each test deletes the plugins folder and starts a new server, with or
 * without an economy. It then feeds the server text lines such as joins, clicks and commands. The
 * running server is kept in a field for the checks on printed output and item damage.
 */
package net.telsalor.repairgui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;

import standin.StandInPlayer;
import standin.StandInServer;

/** Starts the plug-in in the stand-in server, in a fresh plugins folder, and runs lines in it. */
abstract class ServerRun {

	static final File DATA = new File("plugins/RepairGui");

	StandInServer server;

	static void clean() throws IOException {
		Path plugins = Paths.get("plugins");
		if (Files.exists(plugins)) {
			try (Stream<Path> files = Files.walk(plugins)) {
				// Deepest paths come first in reverse order, so files go before their folders;
				// File.delete fails on a folder that is not empty.
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
	}

	StandInServer start(boolean vault, String... lines) throws Exception {
		server = new StandInServer(vault, true);
		server.start();
		run(lines);
		return server;
	}

	void run(String... lines) {
		for (String line : lines) {
			server.line(line);
		}
	}

	StandInPlayer player(String name) {
		return (StandInPlayer) server.getPlayer(name);
	}

	int damage(ItemStack item) {
		return ((Damageable) item.getItemMeta()).getDamage();
	}

	void printed(String text) {
		// Needs one whole output line to match exactly; on failure the message lists all output.
		assertTrue(server.output.contains(text), () -> "not printed: " + text + "\n" + String.join("\n", server.output));
	}

	boolean printedPart(String text) {
		// Accepts any line that contains the text, which tests use to assert that something was
		// not printed.
		return server.output.stream().anyMatch(line -> line.contains(text));
	}
}
