// Stands in for Bukkit.
package org.bukkit;

public class Chunk {

    public boolean isLoaded() {
        // Always true, unlike Bukkit.
        return true;
    }

    public boolean load() {
        return true;
    }
}
