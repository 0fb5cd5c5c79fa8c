// Stands in for Bukkit.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final List<Runnable> queue = new ArrayList<>();

    public void runTask(JavaPlugin plugin, Runnable task) {
        // The task runs only at the next tick() call.
        queue.add(task);
    }

    public void tick() {
        List<Runnable> due = new ArrayList<>(queue);
        queue.clear();
        due.forEach(Runnable::run);
    }
}
