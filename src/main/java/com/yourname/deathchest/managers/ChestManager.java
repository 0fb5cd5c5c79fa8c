/*
 * Places death chests and records them in chests.yml. createDeathChest defers its work by one
 * server tick, then finds an air block at or below the player's position. It turns that block into
 * a chest tagged with the plugin key and named after the player, and writes a record through
 * saveChest; if no air block is found, it drops the items at the location instead. Each record
 * gets a random UUID id and stores the owner, world, block coordinates, creation time in epoch
 * milliseconds and the serialized items, which the command and the protection listener read back.
 */
package com.yourname.deathchest.managers;

import com.yourname.deathchest.DeathChest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class ChestManager {

    private final DeathChest plugin;

    public ChestManager(DeathChest plugin) {
        this.plugin = plugin;
    }

    public void createDeathChest(Player player, List<ItemStack> items) {
        plugin.getLogger().log(Level.INFO, "Creating death chest for player: " + player.getName());
        // runTask runs the body on the main thread one tick later, and the player's location is
        // read inside it, so the position is taken at that moment rather than at the call.
        plugin.getServer().getScheduler().runTask(plugin, () -> {
            Location location = player.getLocation();

            if (!location.getChunk().isLoaded()) {
                location.getChunk().load();
            }

            Block block = findSuitableBlock(location);
            if (block == null) {
                // drop items if no suitable block found
                dropItems(location, items);
                player.sendMessage("§cCould not find a suitable location for a death chest. Your items have been dropped on the ground.");
                return;
            }

            block.setType(Material.CHEST);
            Chest chest = (Chest) block.getState();
            // The value 1 is only a marker; the protection listener checks whether the key is
            // present, not what it holds.
            chest.getPersistentDataContainer().set(plugin.getDeathChestKey(), PersistentDataType.BYTE, (byte) 1);
            chest.setCustomName(player.getName() + "'s Death Chest");
            // update() writes the tag and name from this snapshot back to the block in the world;
            // without it they would exist only on the state object.
            chest.update();

            Inventory inventory = Bukkit.createInventory(null, 54, player.getName() + "'s Death Chest");
            for (ItemStack item : items) {
                if (item != null) {
                    inventory.addItem(item);
                }
            }

            plugin.getLogger().log(Level.INFO, "Saving death chest contents for player: " + player.getName());
            for (ItemStack item : inventory.getContents()) {
                if (item != null) {
                    plugin.getLogger().log(Level.INFO, "  - " + item.getType() + " x" + item.getAmount());
                }
            }

            // The location comes from the block, not the player, so the stored coordinates are
            // those of the placed chest, which is what the protection listener matches on.
            saveChest(player.getUniqueId(), block.getLocation(), inventory.getContents());
            player.sendMessage("§aA death chest has been created at your death location.");
        });
    }

    public void saveChest(UUID playerId, Location location, ItemStack[] contents) {
        String chestId = UUID.randomUUID().toString();
        ConfigurationSection chestSection = plugin.getChestsConfig().createSection("chests." + chestId);
        chestSection.set("owner", playerId.toString());
        chestSection.set("world", location.getWorld().getName());
        chestSection.set("x", location.getBlockX());
        chestSection.set("y", location.getBlockY());
        chestSection.set("z", location.getBlockZ());
        chestSection.set("createdAt", System.currentTimeMillis());
        List<Map<String, Object>> serializedContents = new ArrayList<>();
        for (ItemStack item : contents) {
            if (item != null) {
                serializedContents.add(item.serialize());
            }
        }
        chestSection.set("contents", serializedContents);
        plugin.saveChestsConfig();
    }

    private Block findSuitableBlock(Location location) {
        World world = location.getWorld();
        // Scans from the player's block downward and stops above the world's minimum height, which
        // is never tested itself. For example, a player standing in air at y 64 gets the block at
        // y 64 at once, while a fully solid column down to the minimum height returns null.
        for (int y = location.getBlockY(); y > world.getMinHeight(); y--) {
            Location loc = new Location(world, location.getBlockX(), y, location.getBlockZ());
            if (loc.getBlock().getType().isAir()) {
                return loc.getBlock();
            }
        }
        return null;
    }

    private void dropItems(Location location, List<ItemStack> items) {
        World world = location.getWorld();
        for (ItemStack item : items) {
            if (item != null) {
                world.dropItemNaturally(location, item);
            }
        }
    }
}
