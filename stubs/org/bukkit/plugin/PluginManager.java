// Stand-in for Bukkit's PluginManager: plug-ins by name, events to handlers by priority.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();

    public void addPlugin(JavaPlugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void disablePlugins() {
        plugins.values().forEach(JavaPlugin::onDisable);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Only public methods are scanned, whereas Bukkit also finds private handler methods.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info != null) {
                HandlerList.of(method.getParameterTypes()[0]).handlers.add(new HandlerList.Handler(listener, method, info));
            }
        }
    }

    public void callEvent(Event event) {
        List<HandlerList.Handler> handlers = new ArrayList<>(HandlerList.of(event.getClass()).handlers);
        handlers.sort(Comparator.comparing(handler -> handler.info().priority()));
        for (HandlerList.Handler handler : handlers) {
            if (handler.info().ignoreCancelled() && event.isCancelled()) {
                continue;
            }
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (ReflectiveOperationException e) {
                // A handler's exception stops dispatch and propagates, whereas Bukkit logs it and
                // calls the remaining handlers.
                throw new IllegalStateException(e);
            }
        }
    }
}
