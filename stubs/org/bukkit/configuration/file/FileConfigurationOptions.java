// Stand-in for the Bukkit API (stubs/): the stand-in's JavaPlugin always fills missing keys from the bundled config.yml.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {

	public FileConfigurationOptions copyDefaults(boolean value) {
		return this;
	}
}
