// Stand-in server (stubs/): plays the host's part for the plug-in that plugin.yml names. It loads and enables it,
// with a Vault economy and PlaceholderAPI unless told otherwise, prints all that reaches the console, and reads lines.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.clip.placeholderapi.PlaceholderAPI;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts at once as Bukkit's server, plug-in manager, services manager and console sender, holds a
 * single world, and is driven by lines that main reads from standard input.
 */
public class StandInServer implements Server, PluginManager, ServicesManager, ConsoleCommandSender {

	public final List<String> output = new ArrayList<>();
	public final StandInWorld world = new StandInWorld("world");
	public final StandInEconomy economy = new StandInEconomy();
	public final StandInPoints points = new StandInPoints();
	public JavaPlugin plugin;
	final Map<String, StandInPlayer> players = new LinkedHashMap<>();
	private final Map<String, Plugin> plugins = new HashMap<>();
	private final Set<Plugin> enabled = new HashSet<>();
	private final List<Object[]> listeners = new ArrayList<>();
	private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();

	public StandInServer(boolean vault, boolean placeholderApi) {
		Bukkit.setServer(this);
		if (vault) {
			register(Economy.class, economy, addPlugin("Vault"), ServicePriority.Normal);
		}
		if (placeholderApi) {
			addPlugin("PlaceholderAPI");
			points.register();
		}
	}

	public static void main(String[] args) throws Exception {
		List<String> options = Arrays.asList(args);
		StandInServer server = new StandInServer(!options.contains("no-vault"), !options.contains("no-papi"));
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			try {
				server.line(line.trim());
			} catch (RuntimeException e) {
				server.print("Could not run '" + line + "': " + e);
			}
		}
		server.stop();
	}

	private Plugin addPlugin(String name) {
		Plugin plugin = new Plugin() {
		};
		plugins.put(name, plugin);
		enabled.add(plugin);
		return plugin;
	}

	/** Loads the plug-in that plugin.yml names, as a server does, and enables it. */
	public void start() throws ReflectiveOperationException {
		PluginDescriptionFile description = new PluginDescriptionFile(
				getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		// Creates main through its no-argument constructor and calls only onEnable; onLoad is
		// never called.
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		description.getCommands().forEach((name, values) -> commands.put(name,
				new PluginCommand(name, String.valueOf(values.getOrDefault("usage", "/<command>")))));
		plugins.put(description.getName(), plugin);
		enabled.add(plugin);
		plugin.onEnable();
	}

	public void stop() {
		disablePlugin(plugin);
		print("Server stopped.");
	}

	/** Runs one line of what players and the console do; the README lists them. */
	public void line(String line) {
		String[] w = line.split("\\s+");
		StandInPlayer p = w.length > 1 ? players.get(w[1]) : null;
		switch (w[0]) {
		case "":
			return;
		case "join":
			p = new StandInPlayer(this, w[1], Arrays.asList(w).subList(2, w.length));
			players.put(w[1], p);
			callEvent(new PlayerJoinEvent(p));
			return;
		case "money":
			economy.setBalance(p, Double.parseDouble(w[2]));
			return;
		case "level":
			p.setLevel(Integer.parseInt(w[2]));
			return;
		case "give":
			ItemStack item = new ItemStack(Material.valueOf(w[2].toUpperCase()), 1, (short) number(w, 3));
			ItemMeta meta = item.getItemMeta();
			for (int k = 0; k < number(w, 4); k++) {
				meta.addEnchant(Enchantment.values()[k], 1, true);
			}
			item.setItemMeta(meta);
			p.getInventory().addItem(item);
			return;
		case "cmd":
			PlayerCommandPreprocessEvent typed = new PlayerCommandPreprocessEvent(p, line.split("\\s+", 3)[2]);
			callEvent(typed);
			if (!typed.isCancelled()) {
				dispatchCommand(p, typed.getMessage().substring(1));
			}
			return;
		case "place":
		case "break":
		case "rightclick":
		case "leftclick":
			StandInWorld world = (StandInWorld) getWorld(w[2]);
			int x = Integer.parseInt(w[3]), y = Integer.parseInt(w[4]), z = Integer.parseInt(w[5]);
			Block block = world.getBlockAt(x, y, z);
			Material before = block.getType();
			Event event = w[0].equals("place") ? new BlockPlaceEvent(block, p) : w[0].equals("break") ? new BlockBreakEvent(block, p)
					: new PlayerInteractEvent(p, w[0].equals("leftclick") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK, block);
			if (w[0].equals("place")) {
				world.setType(x, y, z, Material.valueOf(w[6].toUpperCase()));
			}
			callEvent(event);
			if (w[0].equals("break") && !event.isCancelled()) {
				world.setType(x, y, z, Material.AIR);
			} else if (w[0].equals("place") && event.isCancelled()) {
				world.setType(x, y, z, before);
			}
			return;
		case "click":
			callEvent(new InventoryClickEvent(p, w[2].equals("gui") ? p.getTop() : p.getInventory(), Integer.parseInt(w[3])));
			return;
		case "close":
			p.closeInventory();
			return;
		case "pickup":
			EntityPickupItemEvent pickup = new EntityPickupItemEvent(p);
			callEvent(pickup);
			if (pickup.isCancelled()) {
				p.sendMessage("(could not pick up " + w[2] + ")");
			} else {
				p.getInventory().addItem(new ItemStack(Material.valueOf(w[2].toUpperCase()), Math.max(1, number(w, 3))));
			}
			return;
		case "points":
			points.balances.put(p.getUniqueId(), Integer.parseInt(w[2]));
			return;
		case "papi":
			p.sendMessage(PlaceholderAPI.setPlaceholders(p, line.split("\\s+", 3)[2]));
			return;
		case "show":
			if (p.getTop() != null) {
				show(p, "GUI " + ((StandInInventory) p.getTop()).title, p.getTop());
			}
			show(p, "inventory", p.getInventory());
			for (ItemStack dropped : this.world.ground) {
				p.sendMessage("on the ground: " + dropped.getType() + " x" + dropped.getAmount());
			}
			p.sendMessage("money " + economy.getBalance(p) + ", level " + p.getLevel());
			return;
		default:
			dispatchCommand(this, line);
		}
	}

	private static int number(String[] words, int index) {
		return words.length > index ? Integer.parseInt(words[index]) : 0;
	}

	private void show(StandInPlayer p, String title, Inventory inventory) {
		p.sendMessage(title + ":");
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);
			if (item != null) {
				Damageable meta = (Damageable) item.getItemMeta();
				p.sendMessage("  " + slot + ": " + item.getType() + " x" + item.getAmount() + " damage " + meta.getDamage()
						+ (meta.getDisplayName() == null ? "" : " '" + meta.getDisplayName() + "'")
						+ (meta.getLore() == null ? "" : " " + meta.getLore()));
			}
		}
	}

	/**
	 * Strips each section sign and the character after it, so colour codes never reach the console
	 * or the output list.
	 */
	void print(String text) {
		text = text.replaceAll("\u00a7.", "");
		System.out.println(text);
		output.add(text);
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return this;
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public ServicesManager getServicesManager() {
		return this;
	}

	@Override
	public World getWorld(String name) {
		// Only the one world held in the world field is found; any other name gives null.
		return name.equals(world.getName()) ? world : null;
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	@Override
	public Player getPlayer(String name) {
		return players.get(name);
	}

	@Override
	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		// Splits on single spaces and matches the lowercased first word only against plugin.yml
		// command names; aliases are not looked up.
		String[] words = commandLine.split(" ");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: " + commandLine);
			return false;
		}
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	@Override
	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		// The owner is ignored and the type is always CHEST.
		return new StandInInventory(InventoryType.CHEST, size, title);
	}

	@Override
	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	@Override
	public boolean isPluginEnabled(String name) {
		return enabled.contains(plugins.get(name));
	}

	@Override
	public void disablePlugin(Plugin plugin) {
		// Only calls onDisable; listeners stay registered, but callEvent skips those of disabled
		// plug-ins.
		if (enabled.remove(plugin) && plugin instanceof JavaPlugin) {
			((JavaPlugin) plugin).onDisable();
		}
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(new Object[] { plugin, listener });
	}

	@Override
	public void callEvent(Event event) {
		// Handlers run in registration order with no EventPriority sorting and no ignoreCancelled
		// check; only public methods are found.
		for (Object[] registration : listeners) {
			if (!enabled.contains(registration[0])) {
				continue;
			}
			for (Method method : registration[1].getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(registration[1], event);
					} catch (InvocationTargetException | IllegalAccessException e) {
						print("Could not pass " + event.getClass().getSimpleName() + " to " + method + ": " + e.getCause());
					}
				}
			}
		}
	}

	@Override
	public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
		// Keeps one provider per service, so a later register replaces an earlier one; plugin and
		// priority are dropped.
		services.put(service, new RegisteredServiceProvider<>(provider));
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return (RegisteredServiceProvider<T>) services.get(service);
	}

	@Override
	public void sendMessage(String message) {
		print(message);
	}

	@Override
	public boolean hasPermission(String name) {
		return true;
	}

	@Override
	public String getName() {
		return "CONSOLE";
	}
}
