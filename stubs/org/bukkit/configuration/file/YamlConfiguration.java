// Stand-in for Bukkit's YamlConfiguration: SnakeYAML does the file, an ItemStack as its map.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    public YamlConfiguration() {
        this(new LinkedHashMap<>());
    }

    YamlConfiguration(Map<String, Object> map) {
        super(map);
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            if (file.exists() && convert(new Yaml().load(Files.readString(file.toPath()))) instanceof Map<?, ?> root) {
                root.forEach((key, value) -> config.map.put((String) key, value));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return config;
    }

    @Override
    public void save(File file) throws IOException {
        Files.writeString(file.toPath(), new Yaml().dump(convert(map)));
    }

    private static Object convert(Object value) {
        if (value instanceof ItemStack stack) {
            // Bukkit saves an item with its type tag and loads it back as an ItemStack; here it is
            // saved and loaded as a plain map.
            return convert(stack.serialize());
        }
        if (value instanceof Map<?, ?> source) {
            Map<String, Object> copy = new LinkedHashMap<>();
            source.forEach((key, child) -> copy.put(String.valueOf(key), convert(child)));
            return copy;
        }
        return value;
    }
}
