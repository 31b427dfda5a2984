// Stand-in for Bukkit's ItemMeta: display name, lore and persistent data.
package org.bukkit.inventory.meta;

import java.util.List;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta {
    private String displayName;
    private List<String> lore;
    private final PersistentDataContainer data = new PersistentDataContainer();

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<String> getLore() {
        // Returns the stored list itself, whereas Bukkit's getLore returns a copy.
        return lore;
    }

    public void setLore(List<String> lore) {
        this.lore = lore;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }
}
