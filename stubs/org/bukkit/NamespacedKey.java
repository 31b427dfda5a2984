// Stand-in for Bukkit's NamespacedKey: the plug-in's lower-case name and a key.
package org.bukkit;

import java.util.Locale;
import org.bukkit.plugin.java.JavaPlugin;

public record NamespacedKey(String namespace, String key) {
    public NamespacedKey(JavaPlugin plugin, String key) {
        this(plugin.getName().toLowerCase(Locale.ROOT), key);
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
