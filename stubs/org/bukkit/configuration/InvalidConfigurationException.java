// Stand-in for the Bukkit API (stubs/): a configuration that isn't valid YAML.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {

	public InvalidConfigurationException(String msg) {
		super(msg);
	}
}
