// Stand-in for bStats Metrics (stubs/): the bStats service can't be reached, so nothing is sent.
// Kept in the plug-in jar, as the real Metrics class is.
package net.telsalor.repairgui;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {

	public Metrics(JavaPlugin plugin) {
	}

	public void submitData() {
	}
}
