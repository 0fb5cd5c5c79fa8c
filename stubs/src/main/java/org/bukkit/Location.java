// Stands in for Bukkit.
package org.bukkit;

import org.bukkit.block.Block;

public record Location(World world, double x, double y, double z) {

    public World getWorld() {
        return world;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    public Block getBlock() {
        return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ());
    }

    /**
     * Gives a new, always-loaded Chunk rather than the world's own chunk.
     */
    public Chunk getChunk() {
        return new Chunk();
    }

    @Override
    public String toString() {
        return world.getName() + " " + x + " " + y + " " + z;
    }
}
