// Stand-in for the Bukkit server API: a plugin's plugin.yml, read with SnakeYAML.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile
{
    private final Map<String, Object> yaml;

    public PluginDescriptionFile(InputStream in)
    {
        yaml = new Yaml().load(in);
    }

    public String getName()
    {
        return (String) yaml.get("name");
    }

    public String getMain()
    {
        return (String) yaml.get("main");
    }

    /** Each command's settings, such as its aliases, by the command's name. */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands()
    {
        return (Map<String, Map<String, Object>>) yaml.getOrDefault("commands", Map.of());
    }

    /** Each permission's settings, such as its default, by the permission's name. */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getPermissions()
    {
        return (Map<String, Map<String, Object>>) yaml.getOrDefault("permissions", Map.of());
    }
}
