// Stand-in for the Bukkit API (stubs/): a command of plugin.yml, run by its executor; a false result shows its usage.
package org.bukkit.command;

public class PluginCommand extends Command {

	private CommandExecutor executor;

	public PluginCommand(String name, String usageMessage) {
		super(name, usageMessage);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	@Override
	public boolean execute(CommandSender sender, String commandLabel, String[] args) {
		if (!executor.onCommand(sender, this, commandLabel, args)) {
			sender.sendMessage(usageMessage.replace("<command>", commandLabel));
		}
		return true;
	}
}
