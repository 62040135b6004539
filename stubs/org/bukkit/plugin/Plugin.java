// Stand-in for the Bukkit API (stubs/): a plug-in the server knows.
package org.bukkit.plugin;

public interface Plugin {
}
