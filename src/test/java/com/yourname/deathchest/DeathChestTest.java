/*
 * Drives a death-chest plugin through the stub server and checks chat lines, event cancellation,
 * open inventories, player positions and the saved chests.yml. Each test gets a fresh server over
 * a temporary plugins folder. The die helper fills a player's inventory, moves them, fires a death
 * and runs one scheduler tick. The send helper returns the sender's last reply to a deathchest
 * subcommand, and stored reads chests.yml as plain text.
 */
package com.yourname.deathchest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeathChestTest {

    @TempDir
    File plugins;

    private Server server;

    @BeforeEach
    void start() throws ReflectiveOperationException {
        // Also sets the static Bukkit server; a second call inside a test acts as a restart over
        // the same folder.
        server = new Server(plugins);
    }

    private Player die(String name, int x, int y, int z, ItemStack... items) {
        Player player = server.getPlayer(name);
        player.getInventory().addItem(items);
        player.teleport(new Location(server.getWorld("world"), x, y, z));
        // An empty drops list means the plugin took every given item out of the normal death
        // drops.
        assertTrue(server.die(player).getDrops().isEmpty());
        server.getScheduler().tick();
        return player;
    }

    private String send(CommandSender sender, String args) {
        server.dispatchCommand(sender, "deathchest " + args);
        List<String> messages = sender.getMessages();
        // Only the last line is returned, so earlier lines of a multi-line reply go unchecked.
        return messages.get(messages.size() - 1);
    }

    private String stored() throws IOException {
        return Files.readString(new File(plugins, "DeathChest/chests.yml").toPath());
    }

    @Test
    void enablesWithItsFilesAndAnEmptyStore() {
        Player alice = server.getPlayer("alice");
        assertEquals("§cYou have no active death chests.", send(alice, "list"));
        alice.setOp(true);
        assertEquals("§cNo death chest found to teleport to.", send(alice, "back"));
    }

    @Test
    void deathMakesAChestAtTheFirstAirBlockOrDropsTheItems() throws IOException {
        // Stone is placed at the death spot; the asserts expect Y 66 in the message but y 65, the
        // air block below, in the store.
        server.getWorld("world").getBlockAt(10, 66, 5).setType(Material.STONE);
        Player alice = die("alice", 10, 66, 5, new ItemStack(Material.DIAMOND, 3));
        assertEquals("§cA death chest has been created at: §eWorld: world§e, X: 10§e, Y: 66§e, Z: 5", alice.getMessages().get(0));
        for (String line : List.of("owner: " + alice.getUniqueId(), "world: world", "x: 10", "y: 65", "z: 5", "createdAt: ",
                "- type: DIAMOND\n      amount: 3")) {
            assertTrue(stored().contains(line), line);
        }

        // Bob dies at y 10, inside default stone, and the fourth message he gets must be the
        // no-location one.
        Player bob = die("bob", 0, 10, 0, new ItemStack(Material.BREAD, 1));
        assertTrue(bob.getMessages().get(3).startsWith("§cCould not find a suitable location"));
    }

    @Test
    void onlyTheOwnerOpensAMarkedChest() {
        Player alice = die("alice", 10, 70, 5, new ItemStack(Material.DIAMOND, 3));
        Player bob = server.getPlayer("bob");
        assertTrue(server.click(bob, 10, 70, 5).isCancelled());
        assertEquals(List.of("§cYou cannot open this death chest."), bob.getMessages());
        assertNull(bob.getOpenInventory());
        assertTrue(server.breakBlock(10, 70, 5).isCancelled());
        // Even the owner's click is cancelled, yet alice ends up viewing the chest contents under
        // the death chest title.
        assertTrue(server.click(alice, 10, 70, 5).isCancelled());
        assertEquals("alice's Death Chest", alice.getOpenInventory().getTitle());

        // A chest the plugin did not make opens and breaks normally.
        server.getWorld("world").getBlockAt(0, 70, 0).setType(Material.CHEST);
        assertFalse(server.click(bob, 0, 70, 0).isCancelled());
        assertFalse(server.breakBlock(0, 70, 0).isCancelled());
    }

    @Test
    void closingSavesWhatTheOwnerLeft() throws IOException {
        Player alice = die("alice", 10, 70, 5, new ItemStack(Material.DIAMOND, 3), new ItemStack(Material.BREAD, 2));
        server.click(alice, 10, 70, 5);
        // The stub Inventory hands out its live array, so this empties the diamond slot.
        alice.getOpenInventory().topInventory().getContents()[0] = null;
        // Closing fires InventoryCloseEvent, after which the file must hold only the bread.
        alice.closeInventory();
        assertFalse(stored().contains("DIAMOND"));
        assertTrue(stored().contains("BREAD"));
    }

    @Test
    void listShowsOnlyThePlayersOwnChests() {
        Player alice = die("alice", 10, 70, 5);
        die("bob", 20, 70, 5);
        assertEquals("§e- World: world, X: 10, Y: 70, Z: 5", send(alice, "list"));
    }

    @Test
    void backNeedsThePermissionAndGoesToTheLatestChest() throws InterruptedException {
        die("alice", 10, 70, 5);
        // Keeps the two chests' createdAt values apart, so the later chest is certain.
        Thread.sleep(5);
        Player alice = die("alice", 20, 70, 5);
        alice.teleport(new Location(server.getWorld("world"), 0, 64, 0));
        assertEquals("§cYou don't have permission to use this command.", send(alice, "back"));
        alice.setOp(true);
        send(alice, "back");
        assertEquals(new Location(server.getWorld("world"), 20, 70, 5), alice.getLocation());
    }

    @Test
    void helpForNoOrAnUnknownArgumentAndPlayersOnly() {
        Player alice = server.getPlayer("alice");
        // "deathchest " splits to the label alone, so empty args and foo must give the same help.
        assertEquals(send(alice, ""), send(alice, "foo"));
        // Six messages across two help replies means each reply is three lines.
        assertEquals(6, alice.getMessages().size());
        assertEquals("This command can only be used by players.", send(new CommandSender("console"), "list"));
    }

    @Test
    void aRestartReadsTheChestsAgain() throws ReflectiveOperationException {
        die("alice", 10, 70, 5);
        start();
        // Player ids come from the name, so alice on the new server still owns the loaded chest.
        Player alice = server.getPlayer("alice");
        assertEquals("§e- World: world, X: 10, Y: 70, Z: 5", send(alice, "list"));
    }
}
