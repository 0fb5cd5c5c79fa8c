/*
 * On each player death, collects the non-null stacks from the player's inventory, clears the
 * event's drop list and hands the items to ChestManager.createDeathChest. It then tells the player
 * where they died and which commands locate the chest. The chest itself is placed later, by the
 * manager's scheduled task.
 */
package com.yourname.deathchest.listeners;

import com.yourname.deathchest.DeathChest;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathListener implements Listener {

    private final DeathChest plugin;

    public PlayerDeathListener(DeathChest plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        List<ItemStack> items = new ArrayList<>();
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null) {
                items.add(item);
            }
        }
        // Without this the same items would also fall on the ground; the list above already holds
        // them for the chest.
        event.getDrops().clear();
        
        plugin.getChestManager().createDeathChest(player, items);

        // Send death coordinates to player
        Location deathLocation = player.getLocation();
        // These coordinates come from the death location, which can differ from where the chest is
        // placed, because the manager searches downward for air.
        player.sendMessage(ChatColor.RED + "A death chest has been created at: " +
                ChatColor.YELLOW + "World: " + deathLocation.getWorld().getName() +
                ChatColor.YELLOW + ", X: " + deathLocation.getBlockX() +
                ChatColor.YELLOW + ", Y: " + deathLocation.getBlockY() +
                ChatColor.YELLOW + ", Z: " + deathLocation.getBlockZ());
        player.sendMessage(ChatColor.YELLOW + "Use /deathchest back to teleport to your last death chest.");
        player.sendMessage(ChatColor.YELLOW + "Use /deathchest list to see your active death chests.");
    }
}
