// Stands in for Bukkit.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.persistence.PersistentDataContainer;

public class Chest {

    private final Location location;
    private final PersistentDataContainer container = new PersistentDataContainer();

    public Chest(Location location) {
        this.location = location;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return container;
    }

    public void setCustomName(String name) {
    }

    /**
     * Saves nothing: container changes are already live, unlike Bukkit's snapshot states.
     */
    public boolean update() {
        return true;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public int getX() {
        return location.getBlockX();
    }

    public int getY() {
        return location.getBlockY();
    }

    public int getZ() {
        return location.getBlockZ();
    }
}
