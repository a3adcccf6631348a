// Stand-in for the Bukkit server API: the chat colours the plugin uses, as Minecraft's colour codes.
package org.bukkit;

public enum ChatColor
{
    DARK_RED('4'), GOLD('6'), GREEN('a'), RED('c'), LIGHT_PURPLE('d');

    private final char code;

    ChatColor(char code)
    {
        this.code = code;
    }

    @Override
    public String toString()
    {
        return "\u00A7" + code;
    }
}
