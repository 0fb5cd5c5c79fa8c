// Stands in for Bukkit.
package org.bukkit;

public enum ChatColor {
    /**
     * Only RED and YELLOW exist here.
     */
    RED('c'), YELLOW('e');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
