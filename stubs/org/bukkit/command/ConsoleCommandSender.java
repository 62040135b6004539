// Stand-in for the Bukkit API (stubs/): the server console.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
