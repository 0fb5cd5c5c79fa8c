// Stands in for Bukkit.
package org.bukkit;

public enum Material {
    AIR, STONE, CHEST, DIAMOND, IRON_INGOT, BREAD;

    public boolean isAir() {
        return this == AIR;
    }
}
