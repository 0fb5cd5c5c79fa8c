// Stands in for a Bukkit server, with a console on standard input.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final World world = new World("world");
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();

    @SuppressWarnings("unchecked")
    public Server(File pluginsFolder) throws ReflectiveOperationException {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
        Bukkit.setServer(this);
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        for (String command : ((Map<String, Object>) description.get("commands")).keySet()) {
            commands.put(command, new PluginCommand());
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name));
        plugin.onEnable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    /**
     * The owner argument is ignored, so the inventory has no holder, unlike Bukkit.
     */
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(size, title);
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public Player getPlayer(String name) {
        // Any name gives a player, created on first use at 0.5, 64, 0.5 in the one world; Bukkit
        // gives null for a player who is not online.
        return players.computeIfAbsent(name, n -> new Player(n, new Location(world, 0.5, 64, 0.5)));
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = commands.get(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * Drops start as the non-null inventory items. Afterwards the inventory is emptied whatever
     * the listeners did, and anything left in drops is never placed in the world, unlike Bukkit.
     */
    public PlayerDeathEvent die(Player player) {
        ItemStack[] contents = player.getInventory().getContents();
        PlayerDeathEvent event = new PlayerDeathEvent(player,
                new ArrayList<>(Arrays.stream(contents).filter(Objects::nonNull).toList()));
        pluginManager.callEvent(event);
        Arrays.fill(contents, null);
        return event;
    }

    public PlayerInteractEvent click(Player player, int x, int y, int z) {
        PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, world.getBlockAt(x, y, z));
        pluginManager.callEvent(event);
        return event;
    }

    /**
     * No player is attached to the break; when it is not cancelled, the block turns to air.
     */
    public BlockBreakEvent breakBlock(int x, int y, int z) {
        BlockBreakEvent event = new BlockBreakEvent(world.getBlockAt(x, y, z));
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            event.getBlock().setType(Material.AIR);
        }
        return event;
    }

    private void act(Player player, String[] w) {
        switch (w[1]) {
            case "give" -> player.getInventory().addItem(new ItemStack(Material.valueOf(w[2]), Integer.parseInt(w[3])));
            case "tp" -> player.teleport(new Location(world,
                    Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
            case "op" -> player.setOp(true);
            case "die" -> die(player);
            case "click" -> click(player, Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
            case "break" -> breakBlock(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
            case "take" -> {
                ItemStack[] open = player.getOpenInventory().topInventory().getContents();
                for (int i = 0; i < open.length; i++) {
                    if (open[i] != null && open[i].getType().name().equals(w[2])) {
                        player.getInventory().addItem(open[i]);
                        open[i] = null;
                    }
                }
            }
            case "close" -> player.closeInventory();
            default -> System.out.println("Unknown action: " + w[1]);
        }
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        Server server = new Server(new File("plugins"));
        CommandSender console = new CommandSender("console");
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String line = in.nextLine();
            if (line.equals("stop")) {
                break;
            }
            String[] w = line.split(" ");
            try {
                if (line.startsWith("/")) {
                    server.dispatchCommand(console, line.substring(1));
                } else if (w[1].startsWith("/")) {
                    server.dispatchCommand(server.getPlayer(w[0]), line.substring(line.indexOf('/') + 1));
                } else {
                    server.act(server.getPlayer(w[0]), w);
                }
            } catch (RuntimeException e) {
                System.out.println("Could not run '" + line + "': " + e);
            }
            server.scheduler.tick();
        }
    }
}
