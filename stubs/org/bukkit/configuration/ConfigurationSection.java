// Stand-in for the Bukkit API (stubs/): a section of a configuration, read by dotted paths.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

public interface ConfigurationSection {

	Set<String> getKeys(boolean deep);

	Object get(String path);

	void set(String path, Object value);

	boolean contains(String path);

	String getString(String path);

	int getInt(String path);

	List<String> getStringList(String path);
}
