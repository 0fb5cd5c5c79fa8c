// Stands in for Bukkit.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class World {

    private final String name;
    private final Map<String, Block> blocks = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getMinHeight() {
        return -64;
    }

    /**
     * Blocks below y 64 are stone and all others are air, each made on first access.
     */
    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + " " + y + " " + z,
                k -> new Block(new Location(this, x, y, z), y < 64 ? Material.STONE : Material.AIR));
    }

    public void dropItemNaturally(Location location, ItemStack item) {
        System.out.println(item + " dropped at " + location);
    }
}
