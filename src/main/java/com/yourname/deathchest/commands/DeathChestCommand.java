/*
 * Handles /deathchest for players only. With no argument or an unknown one it prints help, "list"
 * prints the coordinates of every chest record the sender owns, and "back" teleports the sender to
 * their newest record. Both subcommands read the "chests" section of the plugin's shared
 * chests.yml, where each child is keyed by an id and holds owner, world, x, y, z and createdAt.
 * Every path returns true, so the server never prints the command's usage text.
 */
package com.yourname.deathchest.commands;

import com.yourname.deathchest.DeathChest;

import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class DeathChestCommand implements CommandExecutor {

    private final DeathChest plugin;

    public DeathChestCommand(DeathChest plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and command blocks get a message and stop here, because both subcommands need a
        // player's UUID and position.
        if (!(sender instanceof Player)) {
            sender.sendMessage("This command can only be used by players.");
            return true;
        }

        Player player = (Player) sender;

        if (args.length == 0) {
            sendHelpMessage(player);
            return true;
        }

        // Matching is case-insensitive, so "LIST" and "List" both list; any arguments after the
        // first are ignored.
        switch (args[0].toLowerCase()) {
            case "list":
                listDeathChests(player);
                break;
            case "back":
                teleportToLastDeathChest(player);
                break;
            default:
                sendHelpMessage(player);
                break;
        }

        return true;
    }

    private void listDeathChests(Player player) {
        ConfigurationSection chests = plugin.getChestsConfig().getConfigurationSection("chests");
        // A missing section and an empty one get the same reply, while a section holding only
        // other players' chests prints the header followed by no lines.
        if (chests == null || chests.getKeys(false).isEmpty()) {
            player.sendMessage("§cYou have no active death chests.");
            return;
        }

        player.sendMessage("§aYour active death chests:");
        for (String chestId : chests.getKeys(false)) {
            ConfigurationSection chestSection = chests.getConfigurationSection(chestId);
            if (chestSection == null) {
                continue;
            }
            // The owner is stored as a UUID string by ChestManager.saveChest, so it is parsed back
            // before comparing it with the player's id.
            UUID owner = UUID.fromString(chestSection.getString("owner"));
            if (player.getUniqueId().equals(owner)) {
                String world = chestSection.getString("world");
                int x = chestSection.getInt("x");
                int y = chestSection.getInt("y");
                int z = chestSection.getInt("z");
                player.sendMessage("§e- World: " + world + ", X: " + x + ", Y: " + y + ", Z: " + z);
            }
        }
    }

    private void teleportToLastDeathChest(Player player) {
        if (!player.hasPermission("deathchest.back")) {
            player.sendMessage(ChatColor.RED + "You don't have permission to use this command.");
            return;
        }

        ConfigurationSection chests = plugin.getChestsConfig().getConfigurationSection("chests");
        if (chests == null || chests.getKeys(false).isEmpty()) {
            player.sendMessage("§cNo death chest found to teleport to.");
            return;
        }

        // Starting at -1 lets any stored createdAt, which is in epoch milliseconds and so
        // non-negative, win the first comparison. For example, with records at 1000 and 5000 for
        // this player, 1000 replaces -1 and then 5000 replaces 1000, so the second record is
        // chosen.
        long latestTimestamp = -1;
        String latestChestId = null;

        for (String chestId : chests.getKeys(false)) {
            ConfigurationSection chestSection = chests.getConfigurationSection(chestId);
            if (chestSection == null) {
                continue;
            }
            UUID owner = UUID.fromString(chestSection.getString("owner"));
            if (player.getUniqueId().equals(owner)) {
                long timestamp = chestSection.getLong("createdAt");
                // The comparison is strictly greater, so when two timestamps are equal the first
                // id met in key order is kept.
                if (timestamp > latestTimestamp) {
                    latestTimestamp = timestamp;
                    latestChestId = chestId;
                }
            }
        }

        if (latestChestId != null) {
            ConfigurationSection latestChestSection = chests.getConfigurationSection(latestChestId);
            String worldName = latestChestSection.getString("world");
            int x = latestChestSection.getInt("x");
            int y = latestChestSection.getInt("y");
            int z = latestChestSection.getInt("z");
            // Stored coordinates are block integers, so the target is the block's corner with the
            // smallest x, y and z rather than its centre.
            Location deathChestLocation = new Location(plugin.getServer().getWorld(worldName), x, y, z);
            player.teleport(deathChestLocation);
            player.sendMessage("§aTeleported to your last death chest!");
        } else {
            player.sendMessage("§cNo death chest found to teleport to.");
        }
    }

    private void sendHelpMessage(Player player) {
        player.sendMessage("§aDeathChest Commands:");
        player.sendMessage("§e/deathchest list - Lists your active death chests.");
        player.sendMessage("§e/deathchest back - Teleports you to your most recent death chest. (Permission: deathchest.back)");
    }
}
