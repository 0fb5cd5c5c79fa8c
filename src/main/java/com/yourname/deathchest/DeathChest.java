/*
 * Plugin entry point that, on enable, writes the default config, creates the persistent-data key
 * used to tag death chests and builds the shared ChestManager. It then registers the death and
 * chest-protection listeners and the deathchest command, and loads chests.yml. The listeners,
 * command and manager read chest data through getChestsConfig and write it back through
 * saveChestsConfig, so they all share one in-memory YAML tree.
 */
package com.yourname.deathchest;

import com.yourname.deathchest.commands.DeathChestCommand;
import com.yourname.deathchest.listeners.ChestProtectListener;
import com.yourname.deathchest.listeners.PlayerDeathListener;
import com.yourname.deathchest.managers.ChestManager;

import java.io.File;
import java.io.IOException;

import org.bukkit.NamespacedKey;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class DeathChest extends JavaPlugin {

    private ChestManager chestManager;
    private FileConfiguration chestsConfig;
    private File chestsFile;
    private NamespacedKey deathChestKey;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // Chests that carry a BYTE under this key are the ones the protection listener guards; the
        // listener and the manager both fetch this one instance through getDeathChestKey.
        deathChestKey = new NamespacedKey(this, "death_chest");
        chestManager = new ChestManager(this);
        getServer().getPluginManager().registerEvents(new PlayerDeathListener(this), this);
        getServer().getPluginManager().registerEvents(new ChestProtectListener(this), this);
        getCommand("deathchest").setExecutor(new DeathChestCommand(this));

        createChestsConfig();
    }

    public FileConfiguration getChestsConfig() {
        return this.chestsConfig;
    }

    public void saveChestsConfig() {
        try {
            chestsConfig.save(chestsFile);
        } catch (IOException e) {
            getLogger().severe("Could not save chests.yml!");
            e.printStackTrace();
        }
    }

    /**
     * Copies the bundled chests.yml into the data folder only when no file exists there
     * (saveResource with replace false), so existing chest records survive restarts, and then
     * parses the file.
     */
    private void createChestsConfig() {
        chestsFile = new File(getDataFolder(), "chests.yml");
        if (!chestsFile.exists()) {
            chestsFile.getParentFile().mkdirs();
            saveResource("chests.yml", false);
        }
        chestsConfig = YamlConfiguration.loadConfiguration(chestsFile);
    }

    public NamespacedKey getDeathChestKey() {
        return deathChestKey;
    }

    public ChestManager getChestManager() {
        return chestManager;
    }
}
