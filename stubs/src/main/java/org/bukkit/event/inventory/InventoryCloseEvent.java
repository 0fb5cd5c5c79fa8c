// Stands in for Bukkit.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public record InventoryCloseEvent(InventoryView view, Player player) {

    public InventoryView getView() {
        return view;
    }

    public Inventory getInventory() {
        return view.topInventory();
    }

    public Player getPlayer() {
        return player;
    }
}
