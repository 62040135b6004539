/*
 * command handles the /repairgui, /repair and /multirepair commands and also serves configured
 * alias commands through a command-preprocess listener. Both paths apply the same permission
 * checks and the Open-GUI.command toggle before handing a player to setup.openFromCommand. The
 * boolean passed there selects the multi-repair GUI when true and the single-repair GUI when
 * false.
 */
package net.telsalor.repairgui;

import java.util.List;

import net.telsalor.repairgui.gui.setup;
import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/**
 * The command names in these fields must match entries in plugin.yml, because Main passes them to
 * getCommand.
 */
public class command implements CommandExecutor, Listener {

	public String repair = "repair";
	public String admin = "repairgui";
	public String multirepair = "multirepair";

	protected final Main plugin;
	public setup setup;

	public command(Main plugin) {
		this.plugin = plugin;
		setup = new setup(plugin);
	}

	@Override
	public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {


		// Without repairgui.admin it returns false. With the permission, only "reload" is handled
		// and any other argument falls through to the final return false.
		if (cmd.getName().equalsIgnoreCase(admin)) {
			if (!s.hasPermission("repairgui.admin")) {
				return false;
			} else {
				if (args.length > 0) {
					switch (args[0]) {
						case "reload":
							// Order matters: the configs reload first so that loadBasic caches the
							// new prefix, GUI names and alias lists.
							plugin.reloadConfig();
							plugin.reloadCustomConfig();
							plugin.loadBasic();
							s.sendMessage(plugin.prefix + "config has been reloaded.");
							return true;
					}
				}
			}

		}

		if (cmd.getName().equalsIgnoreCase(repair)) {
			if (s.hasPermission("repairgui.command.repair")) {

				// With command opening disabled the command is consumed silently.
				if (!plugin.getConfig().getBoolean("Open-GUI.command"))
					return true;
				// A target argument without the .others permission sends no message and falls
				// through to return false, as does console use with no argument.
				if (args.length > 0) {
					if (s.hasPermission("repairgui.command.repair.others")) {
						if (checkPlayer(args[0])) {
							setup.openFromCommand(Bukkit.getPlayer(args[0]),false);
							return true;
						} else {
							s.sendMessage(ChatColor.RED + args[0] + " is not online!");
						}
						return true;
					}
				} else if (s instanceof Player) {
					setup.openFromCommand((Player) s,false);
					return true;
				}
			} else {
				s.sendMessage(plugin.color(plugin.getConfig().getString("Message.No-Permission")));
				return true;
			}
		}

		if (cmd.getName().equalsIgnoreCase(multirepair)) {
			if (!s.hasPermission("repairgui.command.multirepair")) {
				s.sendMessage(plugin.color(plugin.getConfig().getString("Message.No-Permission")));
				return true;
			}
			if (!plugin.getConfig().getBoolean("Open-GUI.command"))
				return true;


			if (args.length > 0) {
				// Multi-repair checks the same repairgui.command.repair.others permission as
				// repair for targeting others.
				if (s.hasPermission("repairgui.command.repair.others")) {
					if (checkPlayer(args[0])) {
						setup.openFromCommand(Bukkit.getPlayer(args[0]), true);
						return true;
					} else {
						s.sendMessage(ChatColor.RED + args[0] + " is not online!");
					}
					return true;
				} else {
					s.sendMessage(plugin.noPermission());
					return true;
				}

			} else if (s instanceof Player) {
				// open the multi repair gui for the sender
				setup.openFromCommand((Player)s,true);
				return true;
			}
		}
		return false;
	}

	/**
	 * True when Bukkit finds an online player for the name.
	 */
	private boolean checkPlayer(String name) {
		Player p = Bukkit.getPlayer(name);
		if(p==null) {
			return false;
		}
			return true;
	}


	// Allies commands

	@EventHandler
	public void alliesCommand(PlayerCommandPreprocessEvent event) {
		List<String> repairAllies = plugin.getRepairAllies();
		List<String> multirepairAllies = plugin.getMultirepairAllies();

		// Splits on spaces, so message[0] is the typed command and message[1], if present, is the
		// target player.
		String[] message = event.getMessage().split(" ");

		// Removes every slash, so "/fix" matches the alias "fix". Matching through List.contains
		// is case-sensitive.
		String command = message[0].replaceAll("/","");

		if(repairAllies.contains(command) || multirepairAllies.contains(command)) {
			// Events that are already cancelled are ignored.
			if(event.isCancelled())
				return;
		} else
			return;


		Player player = event.getPlayer();
		if(repairAllies.contains(command)) {
			// Cancelling keeps the server from handling the alias as an unknown command; after
			// this the logic mirrors the repair branch of onCommand.
			event.setCancelled(true);
			if (player.hasPermission("repairgui.command.repair")) {

				if (!plugin.getConfig().getBoolean("Open-GUI.command"))
					return;
				if (message.length > 1) {
					if (player.hasPermission("repairgui.command.repair.others")) {
						if (checkPlayer(message[1])) {
							setup.openFromCommand(Bukkit.getPlayer(message[1]),false);
							return;
						} else {
							player.sendMessage(ChatColor.RED + message[1] + " is not online!");
						}
						return;
					}
					return;
				} else {
					setup.openFromCommand(player,false);
					return;
				}
			} else {
				player.sendMessage(plugin.color(plugin.getConfig().getString("Message.No-Permission")));
				return;
			}
		}

		if(multirepairAllies.contains(command)) {
			// A name that is in both alias lists is handled only by the repair branch above, which
			// always returns first.
			event.setCancelled(true);
			if (!player.hasPermission("repairgui.command.multirepair")) {
				player.sendMessage(plugin.color(plugin.getConfig().getString("Message.No-Permission")));
				return;
			}
			if (!plugin.getConfig().getBoolean("Open-GUI.command"))
				return;


			// Unlike onCommand, an offline target only gets the not-online message and the method
			// ends without another return.
			if (message.length > 1) {
				if (player.hasPermission("repairgui.command.repair.others")) {
					if (checkPlayer(message[1])) {
						setup.openFromCommand(Bukkit.getPlayer(message[1]), true);
						return;
					} else {
						player.sendMessage(ChatColor.RED + message[1] + " is not online!");
					}
				} else {
					player.sendMessage(plugin.noPermission());
					return;
				}

			} else {
				// open the multi repair gui for the player using the alias
				setup.openFromCommand(player,true);
			}

		}
	}
}
