/*
 * Builds and refreshes a player's repair menu from one of two configs: guiData for single-item
 * repair and multiGuiData for multi-item repair. Opening creates an inventory, shows it, lays out
 * the configured items through the player's open view, then registers a RepairApi under the
 * player's UUID in plugin.repairApi. Later calls to update and putButton read that registered
 * RepairApi to place the player's items and to swap accept and cancel buttons in or out. Those
 * buttons' lore shows enchantment count, durability and cost, so the menu must be opened before
 * update or the button builders run.
 */
package net.telsalor.repairgui.gui;

import java.util.ArrayList;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import net.telsalor.repairgui.Main;
import net.telsalor.repairgui.api.RepairApi;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class setup {

    /**
     * Overwritten by every createInventory call, so it refers only to the most recently created
     * inventory; the open methods read it right after creating it.
     */
    public Inventory inv;

    protected final Main plugin;
    public setup(Main plugin) {
        this.plugin = plugin;
    }

    public void createInventory(Player p, int size, String name) {
        inv = Bukkit.createInventory(p, size, name);
    }

    /**
     * Writes through the player's currently open view rather than through inv, so it only affects
     * the menu if openInventory has already run. Later writes win: fill items first, then GUI
     * entries, then player slots are cleared.
     */
    public void setupGui(Player p, boolean isMultiRepair) {
        InventoryView view = p.getOpenInventory();
        if (isMultiRepair) {
        //multirepair
            //fill item
            if (plugin.multiGuiData.getBoolean("FillItem.enable")) {
                // With size 27 this fills slots 0 to 26; the bound is re-read from config on each
                // pass.
                for (int i = 0; i < multiGetInt("Gui-Settings.size"); i++) {
                    view.setItem(i, buildItem(p, multiGetString("FillItem.item.material"),
                            multiGetInt("FillItem.item.quantity"), multiGetString("FillItem.item.display_name"),
                            null));
                }
            }
            //general item
            ConfigurationSection cs =  plugin.multiGuiData.getConfigurationSection("GUI");
            // Only direct children of GUI are iterated, each describing one item placed at its own
            // slot value.
            for (String n : cs.getKeys(false)) {
                view.setItem(cs.getInt(n + ".slot"),
                        buildItem(p, cs.getString(n + ".item.material"),
                                cs.getInt(n + ".item.quantity"),
                                cs.getString(n + ".item.display_name"),
                                cs.getStringList(n + ".item.lore")));
            }

            // Runs last so these slots end up empty even if a fill item or GUI entry covered them,
            // leaving room for the player's items.
            for (int n : plugin.multiGuiData.getIntegerList("Gui-Settings.player-item-slots")) {
                view.setItem(n, null);
            }
        } else {
        //not multirepair
            //fill item
            if (plugin.guiData.getBoolean("FillItem.enable")) {
                for (int i = 0; i < getInt("Gui-Settings.size"); i++) {
                    view.setItem(i, buildItem(p, getString("FillItem.item.material"),
                            getInt("FillItem.item.quantity"), getString("FillItem.item.display_name"),
                            null));
                }
            }
            //general item
            ConfigurationSection cs =  plugin.guiData.getConfigurationSection("GUI");
            for (String n : cs.getKeys(false)) {
                view.setItem(cs.getInt(n + ".slot"),
                        buildItem(p, cs.getString(n + ".item.material"),
                                cs.getInt(n + ".item.quantity"),
                                cs.getString(n + ".item.display_name"),
                                cs.getStringList(n + ".item.lore")));
            }
            // Single mode has just one player slot, cleared for the same reason.
            view.setItem(getInt("Gui-Settings.player-item-slot"), null);
        }
    }

    public void open(Player p) {
        // Multi-repair takes precedence whenever the player holds either multi-repair node;
        // otherwise either repair node gives the single menu.
        if (!p.hasPermission("repairgui.multirepair") && !p.hasPermission("repairgui.commmand.multirepair")) {
            if (!p.hasPermission("repairgui.repair") && !p.hasPermission("repairgui.command.repair")) {
                // With no matching permission only a message is sent; no inventory is opened and
                // nothing is registered.
                p.sendMessage(ChatColor.RED + "You don't have permission use repairgui!");
            } else {
                createInventory(p, getInt("Gui-Settings.size"), plugin.color(getString("Gui-Settings.name")));
                p.openInventory(inv);
                setupGui(p, false);
                // The item starts as null because nothing has been placed yet; put replaces any
                // earlier entry for this player.
                plugin.repairApi.put(p.getUniqueId(), new RepairApi(plugin, p, null, false));
            }
        } else {
            // The title here comes from plugin.multiGuiName, not from the colored config name used
            // by openFromCommand.
            createInventory(p, multiGetInt("Gui-Settings.size"), plugin.multiGuiName);
            p.openInventory(inv);
            setupGui(p, true);
            plugin.repairApi.put(p.getUniqueId(), new RepairApi(plugin, p, null, true));
        }
    }

    /**
     * Performs no permission check; the caller decides the mode.
     */
    public void openFromCommand(Player p, boolean isMultiRepair) {
        if (isMultiRepair) {
            createInventory(p, multiGetInt("Gui-Settings.size"), plugin.color(multiGetString("Gui-Settings.name")));
            p.openInventory(inv);
            setupGui(p, true);
            plugin.repairApi.put(p.getUniqueId(), new RepairApi(plugin, p, null, true));
        } else {
            createInventory(p, getInt("Gui-Settings.size"), plugin.color(getString("Gui-Settings.name")));
            p.openInventory(inv);
            setupGui(p, false);
            plugin.repairApi.put(p.getUniqueId(), new RepairApi(plugin, p, null, false));
        }
    }

    /**
     * In multi mode, multiItem is the full current list. item is only used in single mode.
     */
    public void update(Player p, ItemStack item, List<ItemStack> multiItem) {
        InventoryView view = p.getOpenInventory();
        // Requires a RepairApi already registered for this player by one of the open methods.
        if (plugin.repairApi.get(p.getUniqueId()).isMultiRepair()) {
            List<Integer> availableSlot = plugin.multiGuiData.getIntegerList("Gui-Settings.player-item-slots");
            for (int i = 0; i < plugin.multiGuiData.getInt("Gui-Settings.size"); i++) {
                try {
                    // Clears every slot holding an item equal to an entry of multiItem, so items
                    // are not shown twice when rewritten below. A NullPointerException during the
                    // check skips that slot.
                    if (multiItem.contains(view.getItem(i))) view.setItem(i, null);
                } catch (NullPointerException ignored) {
                }
            }
            // The k-th item goes to the k-th configured slot; with slots [10, 11, 12] and two
            // items, slots 10 and 11 are filled and 12 is untouched.
            for (int k = 0; k < multiItem.size(); k++) {
                view.setItem(availableSlot.get(k), multiItem.get(k));
            }
            // An empty list restores the original items at the button slots instead of drawing
            // buttons.
            if (multiItem.size() == 0) {
                putButton(p, view, true);
            } else {
                putButton(p, view, false);
            }
        } else {
            view.setItem(getInt("Gui-Settings.player-item-slot"), item);
            putButton(p, view, false);
        }
    }

    /**
     * removeButton only matters in multi mode; single mode always draws fresh buttons.
     */
    public void putButton(Player p, InventoryView view, boolean removeButton) {
        if (plugin.repairApi.get(p.getUniqueId()).isMultiRepair()) {
            if (removeButton) {
                // Puts back the items saved in button1 and button2, which hold what occupied the
                // button slots before buttons were first drawn.
                view.setItem(multiGetInt("Gui-Settings.accept-button.slot"),
                        plugin.repairApi.get(p.getUniqueId()).button1);
                view.setItem(multiGetInt("Gui-Settings.cancel-button.slot"),
                        plugin.repairApi.get(p.getUniqueId()).button2);
            } else {
                // The snapshot is taken only while a saved item is missing. A second update
                // therefore keeps the original fill item rather than saving the generated button
                // over it.
                if (plugin.repairApi.get(p.getUniqueId()).button1 == null ||
                        plugin.repairApi.get(p.getUniqueId()).button2 == null) {
                    plugin.repairApi.get(p.getUniqueId()).button1 = view.getItem(multiGetInt("Gui-Settings.accept-button.slot"));
                    plugin.repairApi.get(p.getUniqueId()).button2 = view.getItem(multiGetInt("Gui-Settings.cancel-button.slot"));
                }
                view.setItem(multiGetInt("Gui-Settings.accept-button.slot"), multiAcceptButton(p));
                view.setItem(multiGetInt("Gui-Settings.cancel-button.slot"), multiCancelButton(p));
            }
        } else {
            view.setItem(getInt("Gui-Settings.accept-button.slot"), acceptButton(p));
            view.setItem(getInt("Gui-Settings.cancel-button.slot"), cancelButton(p));
        }
    }

    /**
     * Built from guiData with the legacy data byte. Lore placeholders are filled from the
     * registered single item's enchantment count and durability and the two cost values.
     */
    public ItemStack acceptButton(Player p) {

        String path = "Gui-Settings.accept-button.item.";
        ItemStack item = new ItemStack(Material.matchMaterial(getString(path + "material")),
                getInt(path + "quantity"), (byte) getInt(path + "data"));

        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(plugin.color(getString(path + "display_name")));
        List<String> lore = new ArrayList<>();

        for (String n : plugin.guiData.getStringList(path + "lore")) {
            // PlaceholderAPI runs first when enabled, then the plugin's button placeholders, then
            // color codes.
            if (plugin.PlaceholderApi) n = PlaceholderAPI.setPlaceholders(p, n);
            try {
                lore.add(plugin.color(plugin.replaceButtonPlaceholder(p, n,
                        plugin.repairApi.get(p.getUniqueId()).getItem().getEnchantments().size(),
                        plugin.repairApi.get(p.getUniqueId()).getItem().getDurability(),
                        plugin.repairApi.get(p.getUniqueId()).getCost()[0],
                        plugin.repairApi.get(p.getUniqueId()).getCost()[1])));
            } catch (NullPointerException exception) {
                // If no item is registered yet, the lookup throws and the loop stops; lines
                // already added are kept and all later lines are dropped.
                break;
            }
        }
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Same construction as acceptButton but read from the cancel-button path; its lore receives
     * the same placeholder values.
     */
    public ItemStack cancelButton(Player p) {

        String path = "Gui-Settings.cancel-button.item.";
        ItemStack item = new ItemStack(Material.matchMaterial(getString(path + "material")),
                getInt(path + "quantity"), (byte) getInt(path + "data"));

        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(plugin.color(getString(path + "display_name")));
        List<String> lore = new ArrayList<>();

        for (String n : plugin.guiData.getStringList(path + "lore")) {
            if (plugin.PlaceholderApi) n = PlaceholderAPI.setPlaceholders(p, n);
            try {
                lore.add(plugin.color(plugin.replaceButtonPlaceholder(p, n,
                        plugin.repairApi.get(p.getUniqueId()).getItem().getEnchantments().size(),
                        plugin.repairApi.get(p.getUniqueId()).getItem().getDurability(),
                        plugin.repairApi.get(p.getUniqueId()).getCost()[0],
                        plugin.repairApi.get(p.getUniqueId()).getCost()[1])));
            } catch (NullPointerException exception) {
                break;
            }
        }
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Uses multiGuiData and no data byte. Placeholders take totals across all registered items
     * instead of a single item.
     */
    public ItemStack multiAcceptButton(Player p) {

        String path = "Gui-Settings.accept-button.item.";
        ItemStack item = new ItemStack(Material.matchMaterial(multiGetString(path + "material")),
                 multiGetInt(path + "quantity"));

        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(plugin.color(multiGetString(path + "display_name")));
        List<String> lore = new ArrayList<>();

        for (String n : plugin.multiGuiData.getStringList(path + "lore")) {
            if (plugin.PlaceholderApi) n = PlaceholderAPI.setPlaceholders(p, n);
            try {
                lore.add(plugin.color(plugin.replaceButtonPlaceholder(p, n,
                        plugin.repairApi.get(p.getUniqueId()).getTotalEnchantmentsSize(),
                        plugin.repairApi.get(p.getUniqueId()).getTotalDurability(),
                        plugin.repairApi.get(p.getUniqueId()).getCost()[0],
                        plugin.repairApi.get(p.getUniqueId()).getCost()[1])));
            } catch (NullPointerException exception) {
                // As in the single buttons, the first failing lore line cuts off the rest.
                break;
            }
        }
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Mirror of multiAcceptButton for the cancel-button path.
     */
    public ItemStack multiCancelButton(Player p) {

        String path = "Gui-Settings.cancel-button.item.";
        ItemStack item = new ItemStack(Material.matchMaterial(multiGetString(path + "material")),
                multiGetInt(path + "quantity"));
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(plugin.color(multiGetString(path + "display_name")));
        List<String> lore = new ArrayList<>();

        for (String n : plugin.multiGuiData.getStringList(path + "lore")) {
            if (plugin.PlaceholderApi) n = PlaceholderAPI.setPlaceholders(p, n);
            try {
                lore.add(plugin.color(plugin.replaceButtonPlaceholder(p, n,
                        plugin.repairApi.get(p.getUniqueId()).getTotalEnchantmentsSize(),
                        plugin.repairApi.get(p.getUniqueId()).getTotalDurability(),
                        plugin.repairApi.get(p.getUniqueId()).getCost()[0],
                        plugin.repairApi.get(p.getUniqueId()).getCost()[1])));
            } catch (NullPointerException exception) {
                break;
            }
        }
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * These helpers read guiData or multiGuiData. Bukkit returns null for a missing string and 0
     * for a missing int.
     */
    private String getString(String path) {return plugin.guiData.getString(path);}

    private int getInt(String path) {return plugin.guiData.getInt(path);}

    private String multiGetString(String path) {return plugin.multiGuiData.getString(path);}

    private int multiGetInt(String path) {return plugin.multiGuiData.getInt(path);}

    /**
     * configlore is null for fill items; the loop then throws before setLore, the exception is
     * swallowed, and the item gets no lore.
     */
    private ItemStack buildItem(Player p, String material, int quantity,
                                String name, List<String> configlore) {

        ItemStack item = new ItemStack(Material.matchMaterial(material), quantity);

        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(plugin.color(name));
        List<String> lore = new ArrayList<>();
        try {
            for (String n : configlore) {
                // Each line is passed through PlaceholderAPI for this player only when the plugin
                // flag is on, then colored.
                if (plugin.PlaceholderApi) n = PlaceholderAPI.setPlaceholders(p, n);
                lore.add(plugin.color(n));
            }
            meta.setLore(lore);
        } catch (NullPointerException ignored) {
        }
        // Runs even when lore was skipped, so the colored display name is still applied.
        item.setItemMeta(meta);
        return item;
    }
}
