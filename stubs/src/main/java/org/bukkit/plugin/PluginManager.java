// Stand-in for the Bukkit server API: hands each event to the @EventHandler methods that take its type.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager
{
    private final List<Map.Entry<Method, Listener>> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin)
    {
        for (Method method : listener.getClass().getMethods())
        {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
            {
                handlers.add(Map.entry(method, listener));
            }
        }
    }

    /** A handler that throws is reported, and the event goes on to the others, as a server does. */
    public void callEvent(Object event)
    {
        for (Map.Entry<Method, Listener> handler : handlers)
        {
            if (handler.getKey().getParameterTypes()[0].isInstance(event))
            {
                try
                {
                    handler.getKey().invoke(handler.getValue(), event);
                }
                catch (ReflectiveOperationException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
