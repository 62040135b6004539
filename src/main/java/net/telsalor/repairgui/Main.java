/*
 * Main is the plugin's entry point and shared hub for a repair GUI. The constructor loads the main
 * config and creates the data and GUI files, and onEnable then loads those YAML files, registers
 * listeners and commands, requires a Vault economy, hooks PlaceholderAPI when present, caches
 * display strings, checks for updates and prunes stale anvil entries. Other classes read its
 * public fields and call its helpers for messages, placeholders, number formatting and sounds. A
 * reload must call reloadConfig and reloadCustomConfig before loadBasic, because loadBasic copies
 * values out of the loaded configs.
 */
package net.telsalor.repairgui;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.telsalor.repairgui.api.PlaceholderRegistration;
import net.telsalor.repairgui.api.RepairApi;
import net.telsalor.repairgui.data.customconfig;
import net.telsalor.repairgui.event.Anvil;
import net.telsalor.repairgui.event.ItemPickUp;
import net.telsalor.repairgui.event.RepairGuiEvent;
import net.telsalor.repairgui.event.RepairGuiOpenCloseEvent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	public String prefix;

	/**
	 * Built during field initialisation, so it exists before the constructor body uses it to
	 * create the data and GUI files.
	 */
	public customconfig cc = new customconfig(this);

	public File anvilFile;
	public FileConfiguration anvilData;

	public File guiFile;
	public FileConfiguration guiData;

	public File multiGuiFile;
	public FileConfiguration multiGuiData;

	/**
	 * Keyed by player UUID; onDisable treats a key here as a player with an open repair GUI.
	 */
	public HashMap<UUID, RepairApi> repairApi;

	/**
	 * One instance serves as the executor for all three commands and as the listener for alias
	 * commands.
	 */
	public command cmd;

    /**
     * Static so getMoney and getEconomy work without a plugin reference; it stays null until
     * setupEconomy finds a provider.
     */
    public static Economy econ = null;

    public PluginDescriptionFile pdf = this.getDescription();

    public String guiName,multiGuiName;

    public boolean PlaceholderApi;

    /**
     * Set to false only by sendUpdate when the remote version differs; onJoin reads it to decide
     * whether to notify admins.
     */
    private boolean isUpToDate = true;

	private String latestVersion;

	/**
	 * Command aliases cached by loadBasic from alias-command.repair and alias-command.multirepair,
	 * so config edits take effect only after a reload.
	 */
	private List<String> repairAllies;
	private List<String> multirepairAllies;



	public Main() {
		loadConfig();
		prefix = color(getConfig().getString("Prefix"));
		cc.createAnvilData();
		cc.createRepairGuiConfig();
		cc.createMutliRepairGuiConfig();
		repairApi = new HashMap<>();
		cmd = new command(this);
	}

	public void onEnable() {
		// Writes the config that the constructor loaded, so the alias check below sees a file on
		// disk.
		saveConfig();

		// Create new section for command aliases
		if (getConfig().get("alias-command") == null) {
			getConfig().createSection("alias-command");
			getConfig().set("alias-command.repair", Arrays.asList("fix"));
			getConfig().set("alias-command.multirepair", Arrays.asList("multifix"));

			saveConfig();
		}

		//data.yml
		anvilFile = new File(getDataFolder(),"data.yml");
		anvilData = YamlConfiguration.loadConfiguration(anvilFile);


		//repair.yml
		guiFile = new File(getDataFolder(), "gui" + File.separator + "repair.yml");
		guiData = YamlConfiguration.loadConfiguration(guiFile);

		//multirepair.yml
		multiGuiFile = new File("plugins" + File.separator + "RepairGui" + File.separator + "gui" + File.separator + "multirepair.yml");
		multiGuiData = YamlConfiguration.loadConfiguration(multiGuiFile);

		registerListener();
		registerCommands();

		// Without an economy the plugin disables itself and returns, so the version check, metrics
		// and anvil cleanup are skipped.
		if (!setupEconomy()) {
			Bukkit.getServer().getConsoleSender().sendMessage(String.format("[%s] - Disabled due to no Vault dependency found!", getDescription().getName()));
			getServer().getPluginManager().disablePlugin(this);
			return;
		}

		if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
			PlaceholderApi = true;
			new PlaceholderRegistration(this).register();
		} else {
			PlaceholderApi = false;
		}

		Bukkit.getConsoleSender().sendMessage(prefix + "RepairGui has been enabled.");


		// Runs after the GUI files are loaded above, because it reads their Gui-Settings.name
		// values.
		loadBasic();

		if(checkVersion()) {
			sendUpdate();
		}

		Metrics metrics = new Metrics(this);

		metrics.submitData();

		// Counts entries dropped from data.yml.
		int x = 0;

		List<String> savedAnvilList = anvilData.getStringList("Anvil");

		List<String> cleanedAnvilList = new ArrayList<String>();

		// Each entry is "world x y z". An entry is kept only if its world is loaded and the block
		// at the truncated coordinates is still an anvil; for example "world 10.0 64.0 -5.0"
		// checks block (10, 64, -5).
		for (String l : savedAnvilList) {
			String[] loc = l.split(" ");
			World w = getServer().getWorld(loc[0]);
			if (w == null)
				x++;
			else if (w.getBlockAt((int) Double.parseDouble(loc[1]), (int) Double.parseDouble(loc[2]), (int) Double.parseDouble(loc[3])).getType().equals(Material.ANVIL)) {
				cleanedAnvilList.add(l);
			} else
				x++;
		}

		// Overwrites the stored list with only the surviving entries.
		saveAnvilData(cleanedAnvilList);
		getServer().getConsoleSender().sendMessage(prefix + "Cleaned " + x + " junk data.");
	}

	public void onDisable() {
		// Calls returnItem for each player who still has a repair GUI open, then closes their
		// inventory before the plugin stops.
		getServer().getOnlinePlayers().forEach(p -> {
			if (repairApi.containsKey(p.getUniqueId())) {
				new RepairGuiOpenCloseEvent(this).returnItem(p);
				p.closeInventory();
			}
		});
	}

	private void registerCommands() {
		getCommand(cmd.admin).setExecutor(cmd);
		getCommand(cmd.repair).setExecutor(cmd);
		getCommand(cmd.multirepair).setExecutor(cmd);
	}

	private void registerListener() {
		getServer().getPluginManager().registerEvents(new Anvil(this), this);
		getServer().getPluginManager().registerEvents(new RepairGuiEvent(this), this);
		getServer().getPluginManager().registerEvents(new RepairGuiOpenCloseEvent(this), this);
		getServer().getPluginManager().registerEvents(cmd, this);
		getServer().getPluginManager().registerEvents(this, this);
		getServer().getPluginManager().registerEvents(new ItemPickUp(this), this);
	}

	public void loadConfig() {
		// copyDefaults merges default keys into the loaded config; saveDefaultConfig writes
		// config.yml only if it is not already on disk.
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
	}

	public void loadBasic() {
		// Reads from the already loaded configs, so after a reload it must run after reloadConfig
		// and reloadCustomConfig.
		prefix = color(getConfig().getString("Prefix"));
		guiName = color(guiData.getString("Gui-Settings.name"));
		multiGuiName = color(multiGuiData.getString("Gui-Settings.name"));
		repairAllies = getConfig().getStringList("alias-command.repair");
		multirepairAllies = getConfig().getStringList("alias-command.multirepair");
	}

	public String color(String arg) {
		return ChatColor.translateAlternateColorCodes('&', arg);
	}

	/**
	 * Replaces the whole Anvil list and writes data.yml immediately; a write failure is only
	 * printed and the in-memory data keeps the new list.
	 */
	public void saveAnvilData(List<String> list) {
		anvilData.set("Anvil", list);
		try {
			anvilData.save(anvilFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each file reloads in its own try block, so a broken file is reported and the others still
	 * reload.
	 */
	public void reloadCustomConfig() {
		//data.yml
		try {
			anvilData.load(anvilFile);
		} catch (IOException | InvalidConfigurationException e) {
			Bukkit.getConsoleSender().sendMessage("Failed to reload data.yml");
			e.printStackTrace();
		}
		//repair.yml
		try {
			guiData.load(guiFile);
		} catch (IOException | InvalidConfigurationException e) {
			Bukkit.getConsoleSender().sendMessage("Failed to reload repair.yml");
			e.printStackTrace();
		}
		//multirepair.yml
		try {
			multiGuiData.load(multiGuiFile);
		} catch (IOException | InvalidConfigurationException e) {
			Bukkit.getConsoleSender().sendMessage("Failed to reload multirepair.yml");
			e.printStackTrace();
		}
	}

	/**
	 * Returns false if Vault is not installed or no plugin has registered an Economy service.
	 */
	private boolean setupEconomy() {
		if (getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
		if (rsp == null) {
			return false;
		}
		econ = rsp.getProvider();
		return econ != null;
	}

	public static Economy getEconomy() {
		return econ;
	}

	public static double getMoney(Player p) {
		return econ.getBalance(p);
	}

	/**
	 * Takes the first line of the HTTP response as the latest version string. On an I/O error it
	 * logs, clears latestVersion and returns false, so onEnable skips sendUpdate.
	 */
	private boolean checkVersion() {
		String newVersion = null;
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("https://api.spigotmc.org/legacy/update.php?resource=61719").openConnection();
			c.setDoOutput(true);
			c.setUseCaches(false);
			c.setRequestMethod("GET");
			newVersion = new BufferedReader(new InputStreamReader(c.getInputStream())).readLine();
		} catch (IOException e) {
			getServer().getConsoleSender().sendMessage(ChatColor.RED + "Failed to check for an update on spigot.");
			latestVersion = null;
			return false;
		}
		latestVersion = newVersion;
		return true;
	}

	public void sendUpdate() {
		if (!getConfig().getBoolean("check-update"))
			return;
		// An exact string comparison: any difference from the plugin.yml version, including
		// formatting, counts as outdated.
		if (latestVersion.equals(pdf.getVersion()))
			getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "RepairGui is fully updated.");
		else {
			isUpToDate = false;
			getServer().getConsoleSender().sendMessage(prefix + ChatColor.YELLOW + "You do not have the most updated version of RepairGui! (v" + latestVersion + ")");
			getServer().getConsoleSender().sendMessage(prefix + ChatColor.YELLOW + "Currently Version: " + pdf.getVersion());
			getServer().getConsoleSender().sendMessage(prefix + ChatColor.GREEN + "Lastest Version: " + latestVersion);
			getServer().getConsoleSender().sendMessage(prefix + ChatColor.GREEN + "Get the lastest version at https://www.spigotmc.org/resources/repairgui.61719/");
		}
	}



	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		// Notifies only when the player has repairgui.admin, check-update is enabled and
		// sendUpdate has marked the plugin outdated.
		if (e.getPlayer().hasPermission("repairgui.admin") && getConfig().getBoolean("check-update") && !isUpToDate) {
			Player p = e.getPlayer();
			TextComponent tprefix = new TextComponent(prefix);
			TextComponent link = new TextComponent("Click me to download latest version!");

			link.setColor(net.md_5.bungee.api.ChatColor.GREEN);
			link.setUnderlined(true);
			link.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://www.spigotmc.org/resources/repairgui.61719/"));
			// The clickable link is appended to the prefix component, so both are sent as one chat
			// line.
			tprefix.addExtra(link);

			p.sendMessage(prefix + ChatColor.YELLOW + "You do not have the most updated version of RepairGui (v" + latestVersion + ")!");
			p.spigot().sendMessage(tprefix);
		}
	}


	/**
	 * Fills the repair-cost.<type>.cost template with the item's current and maximum durability,
	 * its enchantment count, the player's level and the given typeCost.
	 */
	public String  replaceItemCostPlaceholder(ItemStack i, Player p,String type,String typeCost) {
		return getConfig().getString("repair-cost." + type + ".cost")
				.replace("{DURABILITY}",i.getDurability()+"")
				.replace("{ENCHANTAMOUNT}",i.getEnchantments().size()+"")
				.replace("{PLAYER_LEVEL}",p.getLevel()+"")
				.replace("{TYPE}",typeCost)
				.replace("{MAX_DURABILITY}", i.getType().getMaxDurability() + "");
	}

	/**
	 * money and level must be numeric strings, because they are parsed for the formatted variants;
	 * non-numeric text throws NumberFormatException.
	 */
	public String replaceButtonPlaceholder(Player p,String arg,int enchantments,int durabiility,String money,String level) {
		return arg
				.replace("{DURABILITY}",durabiility+"")
				.replace("{PRICES_MONEY}",money)
				.replace("{PRICES_LEVEL}",level)
				.replace("{PRICES_MONEY_FORMATTED}",format(Double.parseDouble(money)))
				.replace("{PRICES_LEVEL_FORMATTED}",format(Double.parseDouble(level)))
				.replace("{PLAYER_MONEY}",econ.getBalance(p)+"")
				.replace("{PLAYER_MONEY_FORMATTED}",format(econ.getBalance(p)))
				.replace("{PLAYER_LEVEL}",p.getLevel()+"")
				.replace("{PLAYER_LEVEL__FORMATTED}",format(p.getLevel()))
				.replace("{ENCHANTAMOUNT}",enchantments+"");
	}



	public String noPermission() {
		return color(getConfig().getString("Message.No-Permission"));
	}

	public String notEnoughMoney() {
		return color(getConfig().getString("Message.Not-Enough-Money"));
	}

	public String notEnoughLevel() {
		return color(getConfig().getString("Message.Not-Enough-Level"));
	}

	public String notEnoughCustomCost(String name) {
		return color(getConfig().getString("Message.Not-Enough-Custom-Currencies").replace("%name%", name));
	}

	// price format

	private static String[] suffix = new String[]{"", "k", "m", "b", "t"};
	/**
	 * Longest result format may return for values of magnitude 1 or more, the suffix letter
	 * included.
	 */
	private static int MAX_LENGTH = 4;

	public String format(double number) {
		// Values below 1 in magnitude keep up to two decimals, for example 0.456 becomes "0.46".
		if (Math.abs(number) < 1)
			return new DecimalFormat("0.##").format(number);
		// Engineering notation keeps the exponent a multiple of three, so the exponent digit
		// divided by 3 picks the suffix: E3 gives "k" and E6 gives "m".
		String r = new DecimalFormat("##0E0").format(number);
        r = r.replaceAll("E[0-9]", suffix[Character.getNumericValue(r.charAt(r.length() - 1)) / 3]);
        // Repeatedly drops the character before the suffix until the result fits; for example
        // "12.3k" becomes "12.k", and since a bare dot before the letter still matches the
        // pattern, it then becomes "12k".
        while (r.length() > MAX_LENGTH || r.matches("[0-9]+\\.[a-z]")) {
            r = r.substring(0, r.length() - 2) + r.substring(r.length() - 1);
        }
        return r;
    }


    public void playSound(Player p) {
    	if(!getConfig().getBoolean("repair-sound.enable")) {
    		return;
		}
		try {
			// The configured name must match a Sound constant; an unknown name makes valueOf
			// throw, and the catch only reports it to the console.
			p.playSound(p.getLocation(),Sound.valueOf(getConfig().getString("repair-sound.sound")),1,1);
		}catch (Exception ec) {
			for(int k = 0;k<=5;k++)
			getServer().getConsoleSender().sendMessage(getConfig().getString("repair-sound.sound").toUpperCase()+" is not a valid sound!");
		}
	}

	public List<String> getRepairAllies() {
		return repairAllies;
	}

	public List<String> getMultirepairAllies() {
		return multirepairAllies;
	}
}
