// Stands in for Bukkit.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block {

    private final Location location;
    private Material type;
    private Chest state;

    public Block(Location location, Material type) {
        this.location = location;
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
        state = type == Material.CHEST ? new Chest(location) : null;
    }

    /**
     * Null unless the block is a chest, where Bukkit always gives a state.
     */
    public Chest getState() {
        return state;
    }

    public Location getLocation() {
        return location;
    }
}
