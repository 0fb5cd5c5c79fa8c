// Stands in for Bukkit.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;

public record ItemStack(Material type, int amount) {

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type.name());
        map.put("amount", amount);
        return map;
    }

    public static ItemStack deserialize(Map<String, Object> args) {
        // Throws if amount is missing, where Bukkit defaults it to one.
        return new ItemStack(Material.valueOf((String) args.get("type")), (Integer) args.get("amount"));
    }

    @Override
    public String toString() {
        return type + " x" + amount;
    }
}
