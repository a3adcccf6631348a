// Stand-in for the Bukkit server API: one world, the online players, and the plugin it loaded with
// the commands and permissions that its plugin.yml declares.
package org.bukkit;

import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server
{
    public final CommandSender console = new CommandSender("console");
    private final World world = new World();
    private final Map<UUID, Player> players = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private PluginDescriptionFile description;
    private JavaPlugin plugin;

    public Server()
    {
        Bukkit.setServer(this);
    }

    /**
     * Loads the plugin in the jar or folder at path as a server does: its plugin.yml declares the
     * commands and names the main class, which is then created and enabled.
     */
    public JavaPlugin load(Path path) throws Exception
    {
        URLClassLoader loader = new URLClassLoader(new URL[] { path.toUri().toURL() }, Server.class.getClassLoader());
        try (InputStream in = loader.findResource("plugin.yml").openStream())
        {
            description = new PluginDescriptionFile(in);
        }
        description.getCommands().forEach((name, settings) ->
        {
            PluginCommand command = new PluginCommand(name);
            commands.put(name.toLowerCase(), command);
            if (settings != null)
            {
                for (Object alias : (List<?>) settings.getOrDefault("aliases", List.of()))
                {
                    commands.put(alias.toString().toLowerCase(), command);
                }
            }
        });
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description);
        plugin.onEnable();
        return plugin;
    }

    /** NAME joins, standing at the world's spawn, and the join event is fired. */
    public Player join(String name)
    {
        Player player = new Player(this, name, offlinePlayerId(name), world.getSpawnLocation());
        players.put(player.getUniqueId(), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** The online player of that name. */
    public Player player(String name)
    {
        Player player = players.get(offlinePlayerId(name));
        if (player == null)
        {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    /** Runs a command line typed without its slash: the label is a command's name or alias, case ignored. */
    public void dispatch(CommandSender sender, String line)
    {
        String[] words = line.trim().split("\\s+");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null)
        {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void stop()
    {
        plugin.onDisable();
    }

    public Player getPlayer(UUID id)
    {
        return players.get(id);
    }

    public PluginManager getPluginManager()
    {
        return pluginManager;
    }

    public World getWorld()
    {
        return world;
    }

    public PluginCommand getPluginCommand(String name)
    {
        return commands.get(name.toLowerCase());
    }

    /** The default of a permission in plugin.yml: "true", "false" or "op"; undeclared, "op". */
    public String getPermissionDefault(String permission)
    {
        Map<String, Object> settings = description.getPermissions().get(permission);
        return settings == null ? "op" : String.valueOf(settings.getOrDefault("default", "op"));
    }

    /** The UUID that an offline-mode server gives the player of that name. */
    public static UUID offlinePlayerId(String name)
    {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }
}
