// Stand-in for Bukkit's PersistentDataType: the BYTE type the plug-in tags items with.
package org.bukkit.persistence;

public enum PersistentDataType {
    BYTE
}
