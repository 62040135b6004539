// Stand-in for the Bukkit API (stubs/): an online player.
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, OfflinePlayer, CommandSender {

	int getLevel();

	void setLevel(int level);

	void playSound(Location location, Sound sound, float volume, float pitch);

	Spigot spigot();

	class Spigot {

		/**
		 * Throws here, where Spigot sends the component to the player.
		 */
		public void sendMessage(BaseComponent component) {
			throw new UnsupportedOperationException("Not supported yet.");
		}
	}
}
