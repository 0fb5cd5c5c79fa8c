/*
 * Guards blocks tagged with the plugin's death-chest key and serves their contents through a
 * separate 54-slot inventory instead of the block's own. A right-click on a tagged chest is always
 * cancelled. If a chests.yml record matches the block's world and coordinates and belongs to the
 * clicker, the stored items are rebuilt into a new inventory, remembered in openDeathChests with
 * the record id, and opened. Closing that inventory removes the mapping and writes the remaining
 * items back to the record, and breaking a tagged chest is always cancelled.
 */
package com.yourname.deathchest.listeners;

import com.yourname.deathchest.DeathChest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.block.Chest;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class ChestProtectListener implements Listener {

    private final DeathChest plugin;
    /**
     * Links each virtual inventory opened here to the chests.yml id it was built from. Entries are
     * added on open and removed on close, and the close handler ignores any inventory it does not
     * find here.
     */
    private final Map<Inventory, String> openDeathChests = new HashMap<>();

    public ChestProtectListener(DeathChest plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        // For RIGHT_CLICK_BLOCK a clicked block is present, so the earlier action check is what
        // makes this getState call reachable.
        if (!(event.getClickedBlock().getState() instanceof Chest)) {
            return;
        }

        Chest chest = (Chest) event.getClickedBlock().getState();
        if (!chest.getPersistentDataContainer().has(plugin.getDeathChestKey(), PersistentDataType.BYTE)) {
            return;
        }

        // The click is cancelled before the owner check, so the block's own inventory never opens
        // for anyone, the owner included; the owner sees only the rebuilt inventory below.
        event.setCancelled(true);

        Player player = event.getPlayer();
        plugin.getLogger().log(Level.INFO, "Player " + player.getName() + " interacted with a death chest.");

        ConfigurationSection chests = plugin.getChestsConfig().getConfigurationSection("chests");
        if (chests == null) {
            return;
        }

        for (String chestId : chests.getKeys(false)) {
            ConfigurationSection chestSection = chests.getConfigurationSection(chestId);
            if (chestSection == null) {
                continue;
            }

            // A record is found by a linear scan on world name and block coordinates, which are
            // the only link between a block and its record; the first match wins.
            if (chestSection.getString("world").equals(chest.getWorld().getName()) &&
                chestSection.getInt("x") == chest.getX() &&
                chestSection.getInt("y") == chest.getY() &&
                chestSection.getInt("z") == chest.getZ()) {

                UUID owner = UUID.fromString(chestSection.getString("owner"));
                if (!player.getUniqueId().equals(owner)) {
                    player.sendMessage("§cYou cannot open this death chest.");
                    return;
                }

                plugin.getLogger().log(Level.INFO, "Loading death chest contents for player: " + player.getName());
                Inventory inventory = plugin.getServer().createInventory(null, 54, player.getName() + "'s Death Chest");

                // Items are re-added with addItem rather than by slot, so they fill from the first
                // slot, similar stacks may merge, and the saved slot layout is not kept.
                List<Map<?, ?>> contents = chestSection.getMapList("contents");
                if (contents != null) {
                    for (Map<?, ?> itemMap : contents) {
                        ItemStack item = ItemStack.deserialize((Map<String, Object>) itemMap);
                        inventory.addItem(item);
                        plugin.getLogger().log(Level.INFO, "  - Loaded " + item.getType() + " x" + item.getAmount());
                    }
                }
                // The mapping is stored before the inventory opens, so the close handler can map
                // this inventory back to chestId.
                openDeathChests.put(inventory, chestId);
                player.openInventory(inventory);
                return;
            }
        }
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        if (event.getBlock().getState() instanceof Chest && ((Chest) event.getBlock().getState())
                .getPersistentDataContainer().has(plugin.getDeathChestKey(), PersistentDataType.BYTE)) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        // Quick filter on the title given at creation; the map lookup below is what actually ties
        // the inventory to a record.
        if (!event.getView().getTitle().contains("Death Chest")) {
            return;
        }

        // remove is used rather than get, so each opened inventory is saved at most once and the
        // map keeps no closed inventories.
        String openedChestId = openDeathChests.remove(event.getInventory());
        if (openedChestId == null) {
            return;
        }

        Player player = (Player) event.getPlayer();
        plugin.getLogger().log(Level.INFO, "Player " + player.getName() + " closed a death chest inventory.");

        ConfigurationSection chests = plugin.getChestsConfig().getConfigurationSection("chests");
        if (chests == null) {
            return;
        }

        ConfigurationSection chestSection = chests.getConfigurationSection(openedChestId);
        if (chestSection == null) {
            return;
        }

        UUID owner = UUID.fromString(chestSection.getString("owner"));
        if (player.getUniqueId().equals(owner)) {
            plugin.getLogger().log(Level.INFO, "Saving death chest contents for player: " + player.getName());
            List<Map<String, Object>> serializedContents = new ArrayList<>();
            // Empty slots come back as null and are skipped, so a fully emptied chest is stored as
            // an empty list while its record stays.
            for (ItemStack item : event.getInventory().getContents()) {
                if (item != null) {
                    serializedContents.add(item.serialize());
                    plugin.getLogger().log(Level.INFO, "  - Saved " + item.getType() + " x" + item.getAmount());
                }
            }
            chestSection.set("contents", serializedContents);
            plugin.saveChestsConfig();
        }
    }
}
