// Stand-in for the Bukkit server API: the base of a plugin's main class.
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin
{
    private Server server;
    private Logger logger;

    /** Called by the server that loaded the plugin, before onEnable. */
    public final void init(Server server, PluginDescriptionFile description)
    {
        this.server = server;
        this.logger = Logger.getLogger(description.getName());
    }

    public void onEnable()
    {
    }

    public void onDisable()
    {
    }

    public Logger getLogger()
    {
        return logger;
    }

    public Server getServer()
    {
        return server;
    }

    /** The command of that name that plugin.yml declares, case ignored; null if it declares none. */
    public PluginCommand getCommand(String name)
    {
        return server.getPluginCommand(name);
    }
}
