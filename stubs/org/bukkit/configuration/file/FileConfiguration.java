// Stand-in for Bukkit's FileConfiguration and ConfigurationSection: nested maps by dotted paths.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import org.bukkit.inventory.ItemStack;

public abstract class FileConfiguration {
    protected final Map<String, Object> map;

    protected FileConfiguration(Map<String, Object> map) {
        this.map = map;
    }

    public Object get(String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> section ? section.get(key) : null;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = map;
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        section.put(keys[keys.length - 1], value);
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number n ? n.intValue() : def;
    }

    public double getDouble(String path, double def) {
        return get(path) instanceof Number n ? n.doubleValue() : def;
    }

    @SuppressWarnings("unchecked")
    public FileConfiguration getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof Map ? new YamlConfiguration((Map<String, Object>) value) : null;
    }

    public Set<String> getKeys(boolean deep) {
        // deep is ignored and only top-level keys come back, where Bukkit with true also lists
        // nested paths.
        return map.keySet();
    }

    @SuppressWarnings("unchecked")
    public ItemStack getItemStack(String path) {
        // Bukkit gives null for a missing item; here even null is handed to ItemStack.deserialize.
        return ItemStack.deserialize((Map<String, Object>) get(path));
    }

    public abstract void save(File file) throws IOException;
}
