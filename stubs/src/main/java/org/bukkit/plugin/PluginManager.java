// stand-in of the Bukkit server API: keeps the registered listeners and hands them events
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final List<Listener> listeners = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    /**
     * Calls every registered @EventHandler method that takes this kind of event.
     */
    public void callEvent(Object event) {
        for(Listener listener : listeners) {
            // Public handlers only; Bukkit also finds the listener class's non-public ones.
            for(Method method : listener.getClass().getMethods()) {
                if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        // as on a server, a failing handler is reported and the others go on
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
