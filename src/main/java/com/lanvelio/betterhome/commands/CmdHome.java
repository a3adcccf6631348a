/*
 * Treats the player's bed spawn location as their home: /BetterHome with no arguments teleports
 * the player there, and "set" as the first argument stores the current position as that bed spawn,
 * each path behind its own permission. Non-player senders and any other first argument get a
 * message instead. Every handled path returns true, so false comes back only when the command name
 * doesn't match.
 */
package com.lanvelio.betterhome.commands;

import com.lanvelio.betterhome.BetterHome;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CmdHome implements CommandExecutor
{
	private static String PREFIX = BetterHome.PLUGINPREFIX + " ";  // Plugin Prefix

	@Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        // The executor is bound only to BetterHome, so this normally holds; the name is compared
        // without regard to case.
        if (cmd.getName().equalsIgnoreCase("BetterHome"))
        {
            if (!(sender instanceof Player))
            {
                sender.sendMessage(PREFIX + ChatColor.DARK_RED + "Only players can use this command!");
                return true;
            }
            else
            	{
            		Player p = (Player) sender;

            		if(p != null)
            		{
            			// Only the first argument is read and extra words are ignored, so
            			// "/betterhome set x" still sets the home.
            			if (args.length == 0)
                        {
                          	if (p.hasPermission("betterhome.tphome"))
                           	{
                           		// Null means the player has no usable bed spawn, as before the
                           		// first set; checking first keeps teleport from being handed null.
                           		if (p.getBedSpawnLocation() == null)
                           		{
                           			p.sendMessage(PREFIX + ChatColor.RED + "You haven't set a home yet.");
                           			return true;
                           		}
                           		p.teleport(p.getBedSpawnLocation());
                           		sender.sendMessage(PREFIX + ChatColor.GREEN + "You have been teleported home.");
                           		return true;
                           	}
                           	else
                           	{
                           		p.sendMessage(PREFIX + ChatColor.RED + "You don't have permission to teleport home.");
                           		return true;
                           	}
                        }
                        else if (args[0].equalsIgnoreCase("set"))
                        {
                        	if (p.hasPermission("betterhome.sethome"))
                            {
                           		// The force flag true keeps the location even with no bed there;
                           		// because it is the bed spawn, the player will also respawn here
                           		// after dying.
                           		p.setBedSpawnLocation(p.getLocation(), true);
                           		sender.sendMessage(PREFIX + ChatColor.GREEN + "Your home has been set.");
                           		return true;
                            }
                           	else
                          	{
                           		p.sendMessage(PREFIX + ChatColor.RED + "You don't have permission to set your home.");
                           		return true;
                          	}
                        }
                        else
                       	{
                        	sender.sendMessage(PREFIX + ChatColor.RED + "You're doing it wrong, simply type /betterhome [set] to teleport/ set your home.");
                        	return true;
                        } 
            		}
            	}
        }
		// False makes Bukkit send the usage text from the plugin description.
		return false;
    }
}
