// Stands in for Bukkit: a section is a nested map.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

@SuppressWarnings("unchecked")
public class ConfigurationSection {

    protected final Map<String, Object> values;

    public ConfigurationSection() {
        this(new LinkedHashMap<>());
    }

    public ConfigurationSection(Map<String, Object> values) {
        this.values = values;
    }

    public ConfigurationSection createSection(String path) {
        Map<String, Object> map = values;
        for (String key : path.split("\\.")) {
            map = (Map<String, Object>) map.compute(key, (k, v) -> v instanceof Map ? v : new LinkedHashMap<>());
        }
        return new ConfigurationSection(map);
    }

    public void set(String path, Object value) {
        // The key is stored whole, without splitting on dots as Bukkit does.
        values.put(path, value);
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return values.get(path) instanceof Map map ? new ConfigurationSection(map) : null;
    }

    public Set<String> getKeys(boolean deep) {
        // Only top-level keys are returned; the deep flag is ignored.
        return values.keySet();
    }

    public String getString(String path) {
        return Objects.toString(values.get(path), null);
    }

    public int getInt(String path) {
        return (int) getLong(path);
    }

    public long getLong(String path) {
        return values.get(path) instanceof Number number ? number.longValue() : 0;
    }

    public List<Map<?, ?>> getMapList(String path) {
        return (List<Map<?, ?>>) values.getOrDefault(path, new ArrayList<>());
    }
}
