// Stands in for Bukkit.
package org.bukkit.entity;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Player extends CommandSender {

    private final UUID uniqueId;
    private final Inventory inventory = new Inventory(36, "Inventory");
    private Location location;
    private boolean op;
    private InventoryView openInventory;

    public Player(String name, Location location) {
        super(name);
        // Derived from the name alone, so rebuilding the server keeps each player's id.
        this.uniqueId = UUID.nameUUIDFromBytes(name.getBytes());
        this.location = location;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public Location getLocation() {
        return location;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * Every permission is granted exactly when the player is op.
     */
    public boolean hasPermission(String permission) {
        return op;
    }

    public void teleport(Location location) {
        this.location = location;
        System.out.println(getName() + " teleported to " + location);
    }

    public void openInventory(Inventory inventory) {
        openInventory = new InventoryView(inventory);
        System.out.println(getName() + " opened " + inventory.getTitle() + ": "
                + Arrays.stream(inventory.getContents()).filter(Objects::nonNull).toList());
    }

    /**
     * Null when nothing is open, where Bukkit always gives a view.
     */
    public InventoryView getOpenInventory() {
        return openInventory;
    }

    public void closeInventory() {
        if (openInventory != null) {
            Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(openInventory, this));
            openInventory = null;
        }
    }
}
