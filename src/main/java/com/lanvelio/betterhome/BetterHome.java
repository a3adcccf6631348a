/*
 * Serves as the plugin's entry point: on enable it stores the logger, logs a start message,
 * registers itself as the listener for player joins and binds the three commands to new executor
 * instances. Each joining player then gets a chat line naming the plugin and its version. The
 * logger set in onEnable is also the one onDisable writes to.
 */
package com.lanvelio.betterhome;

import com.lanvelio.betterhome.commands.CmdHome;
import com.lanvelio.betterhome.commands.CmdSpawn;
import com.lanvelio.betterhome.commands.CmdVisit;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class BetterHome extends JavaPlugin implements Listener
{
    public static PluginDescriptionFile pdfFile;
    public static final String PLUGINVERSION = "1.0 beta";  // Current version of the plugin
    public static final String PLUGINNAME    = "betterhome";   // Plugin name
    /**
     * Built once at class load and reused by every executor, each of which adds a trailing space
     * before its own text.
     */
    public static final String PLUGINPREFIX = (ChatColor.GOLD + "[" + PLUGINNAME.toUpperCase() + "]");   // Plugin Prefix
    private Logger log;

    @Override
    public void onEnable()
    {
        this.log = this.getLogger();
        log.info(PLUGINNAME.toUpperCase() + " Version: " + PLUGINVERSION.toUpperCase() + " is now enabled!");
        this.getServer().getPluginManager().registerEvents(this, this);
        // Each name must be declared in the plugin's description for getCommand to find it;
        // CmdVisit's request maps live only in the one instance created here.
        getCommand("BetterHome").setExecutor(new CmdHome());
        getCommand("BetterSpawn").setExecutor(new CmdSpawn());
        getCommand("BetterVisit").setExecutor(new CmdVisit());
    }

    @Override
    public void onDisable()
    {
    	log.info(PLUGINNAME.toUpperCase() + " Version: " + PLUGINVERSION + " is now disabled!");
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event)
    {
    	event.getPlayer().sendMessage(ChatColor.GREEN + "THIS SERVER IS RUNNING " + ChatColor.GOLD + "[" + PLUGINNAME.toUpperCase() + "]" + ChatColor.GREEN + " VERSION " + ChatColor.LIGHT_PURPLE + "[" + PLUGINVERSION.toUpperCase() + "]");
    }
}
