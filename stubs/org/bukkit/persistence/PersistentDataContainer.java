// Stand-in for Bukkit's PersistentDataContainer: byte values by key, kept with the item's meta.
package org.bukkit.persistence;

import java.util.Map;
import java.util.TreeMap;
import org.bukkit.NamespacedKey;

public class PersistentDataContainer {
    private final Map<String, Byte> values = new TreeMap<>();

    /**
     * The type argument is ignored; every value is stored as a byte.
     */
    public void set(NamespacedKey key, PersistentDataType type, Byte value) {
        values.put(key.toString(), value);
    }

    public boolean has(NamespacedKey key, PersistentDataType type) {
        return values.containsKey(key.toString());
    }

    public Map<String, Byte> toMap() {
        return values;
    }

    public void putAll(Map<String, ? extends Number> map) {
        map.forEach((key, value) -> values.put(key, value.byteValue()));
    }
}
