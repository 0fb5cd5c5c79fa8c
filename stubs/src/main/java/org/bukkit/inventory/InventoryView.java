// Stands in for Bukkit.
package org.bukkit.inventory;

public record InventoryView(Inventory topInventory) {

    public String getTitle() {
        return topInventory.getTitle();
    }
}
