// Stand-in for Bukkit's HandlerList: the handlers registered for one event class.
package org.bukkit.event;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HandlerList {
    private static final Map<Class<?>, HandlerList> LISTS = new HashMap<>();
    public final List<Handler> handlers = new ArrayList<>();

    public record Handler(Listener listener, Method method, EventHandler info) {
    }

    /**
     * Made on demand here, whereas Bukkit events each hold their own static HandlerList.
     */
    public static HandlerList of(Class<?> eventClass) {
        return LISTS.computeIfAbsent(eventClass, c -> new HandlerList());
    }

    public static void unregisterAll() {
        LISTS.clear();
    }

    public void unregister(Listener listener) {
        handlers.removeIf(handler -> handler.listener() == listener);
    }
}
