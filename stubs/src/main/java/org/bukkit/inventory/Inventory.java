// Stands in for Bukkit.
package org.bukkit.inventory;

public class Inventory {

    private final ItemStack[] contents;
    private final String title;

    public Inventory(int size, String title) {
        this.contents = new ItemStack[size];
        this.title = title;
    }

    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            for (int i = 0; i < contents.length; i++) {
                if (contents[i] == null) {
                    contents[i] = item;
                    break;
                }
            }
        }
    }

    public ItemStack[] getContents() {
        // Returns the live array, so writes change the inventory, unlike Bukkit's copy.
        return contents;
    }

    public String getTitle() {
        return title;
    }
}
