/*
 * Creates missing plug-in files in the data folder: an empty data.yml and two GUI configs copied
 * from bundled resources, leaving any existing file untouched.
 */
package net.telsalor.repairgui.data;

import java.io.File;
import java.io.IOException;

import net.telsalor.repairgui.Main;

public class customconfig {

	protected final Main plugin;

	public customconfig(Main main) {
		plugin = main;
	}

	public void createAnvilData() {
		File file = new File(plugin.getDataFolder(), "data.yml");
		if (!file.exists()) {
			// Parent folders come first, since createNewFile throws an IOException, only printed
			// here, when the folder is missing.
			file.getParentFile().mkdirs();
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void createRepairGuiConfig() {
		createFromResource("gui/repair.yml");
	}

	public void createMutliRepairGuiConfig() {
		createFromResource("gui/multirepair.yml");
	}

	private void createFromResource(String path) {
		if (!new File(plugin.getDataFolder(), path).exists()) {
			plugin.saveResource(path, false);
		}
	}
}
