/*
 * Reads or moves the spawn point of the world the player stands in. /BetterSpawn with no arguments
 * teleports the player there, and "set" moves the spawn to the player's current block, each behind
 * its own permission. Console senders and other first arguments get a message, and false is
 * returned only for a non-matching command name.
 */
package com.lanvelio.betterhome.commands;

import com.lanvelio.betterhome.BetterHome;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CmdSpawn implements CommandExecutor
{
	private static String PREFIX = BetterHome.PLUGINPREFIX + " ";  // Plugin Prefix

	@Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        if (cmd.getName().equalsIgnoreCase("BetterSpawn"))
        {
            if (!(sender instanceof Player))
            {
                sender.sendMessage(PREFIX + ChatColor.DARK_RED + "Only players can use this command!");
                return true;
            }
            else
            	{
            		Player p = (Player) sender;
            		// Captured before branching but used only by the set branch; it is the
            		// position at the moment the command runs.
            		Location l = p.getLocation();
            		if(p != null)
            		{
            			if (args.length == 0)
                        {
                          	if (p.hasPermission("betterhome.tpspawn"))
                           	{
                           		// Only the current world's spawn is used, so on a server with
                           		// several worlds each one keeps its own spawn.
                           		p.teleport(p.getWorld().getSpawnLocation());
                           		p.sendMessage(PREFIX + ChatColor.GREEN + "You have been teleported to the worlds spawn location.");
                           		return true;
                           	}
                           	else
                           	{
                           		p.sendMessage(PREFIX + ChatColor.RED + "You don't have permission to teleport to the worlds spawn.");
                           		return true;
                           	}
                        }
                        else if (args[0].equalsIgnoreCase("set"))
                        {
                        	if (p.hasPermission("betterhome.setspawn"))
                            {
                           		// getBlockX/Y/Z floor the exact position to block coordinates, so
                           		// standing at x = -3.7 sets the spawn x to -4; facing direction is
                           		// not kept by this overload.
                           		p.getWorld().setSpawnLocation(l.getBlockX(), l.getBlockY(), l.getBlockZ());              
                           		p.sendMessage(PREFIX + ChatColor.GREEN + "This worlds spawn location has been set sucessfully.");
                           		return true;
                            }
                           	else
                          	{
                           		p.sendMessage(PREFIX + ChatColor.RED + "You don't have permission to set the worlds spawn.");
                           		return true;
                          	}
                        }
                        else
                       	{
                        	// Any first argument other than "set", in any letter case, ends here.
                        	sender.sendMessage(PREFIX + ChatColor.RED + "You're doing it wrong, simply type /betterspawn [set].");
                        	return true;
                        } 
            		}
            		
            	}
        }
		return false;
    }
}
