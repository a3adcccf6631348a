/*
 * Runs a visit-request handshake between online players. A requester names a target; the target
 * then accepts, which teleports the requester to the target's bed spawn, or declines, and the
 * requester may cancel. A player can also switch on a block mode that refuses incoming requests.
 * Pending pairs and block flags live in three in-memory maps on the single executor instance,
 * keyed by UUID strings, so they don't survive a restart. Each call first resolves args[1] to a
 * UUID and an online player, then dispatches on args[0] without regard to case.
 */
package com.lanvelio.betterhome.commands;

import com.lanvelio.betterhome.BetterHome;
import com.lanvelio.betterhome.uuid.UUIDFetcher;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * visitPlayer maps a target's UUID to the player asking to visit them, and visitTarget maps a
 * requester's UUID to the player they asked. Request adds both halves and accept, decline and
 * cancel remove both, so each target has at most one pending requester and each requester at most
 * one target.
 */
public class CmdVisit implements CommandExecutor
{
	// Plugin Prefix
	private static String PREFIX = BetterHome.PLUGINPREFIX + " ";
	// Create an blocked list
	public Map<String, Player> blockedPlayerList = new HashMap<String, Player>();
	// Create a visit request list
	public Map<String, Player> visitPlayer = new HashMap<String, Player>();
	// Create a visit target list
	public Map<String, Player> visitTarget = new HashMap<String, Player>();

	@Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        if (cmd.getName().equalsIgnoreCase("BetterVisit"))
        {
            if (!(sender instanceof Player))
            {
                sender.sendMessage(PREFIX + ChatColor.DARK_RED + "Only players can use this command!");
                return true;
            }
            else
            	{
            		// Starts as a fresh random value so tID is never null when getPlayer runs,
            		// even if the lookup below throws.
            		UUID tID = UUID.randomUUID();
            		
            		try
            		{
						// Runs before the argument count is checked. With fewer than two
						// arguments, or if the lookup fails, the exception is printed and tID
						// keeps the random value, which getPlayer then looks up.
						tID = UUIDFetcher.getUUIDOf(args[1]);
					}
					catch (Exception e)
					{
						// The failure is only logged to standard error; the command carries on
						// with whatever tID holds.
						e.printStackTrace();
					}
					
            		Player p = (Player) sender;
            		// Resolved for every subcommand, though only request reads it; null when no
            		// online player has tID.
            		Player t = Bukkit.getServer().getPlayer(tID);
            		
            		if (p != null)
            		{
            			// Any first argument outside the five subcommands is rejected here, before
            			// argument counts are checked; "/bettervisit foo" gets Invalid Command,
            			// while "/bettervisit" alone falls to the next branch.
            			if(args.length > 0 && !args[0].equalsIgnoreCase("request") && !args[0].equalsIgnoreCase("accept") && !args[0].equalsIgnoreCase("decline") && !args[0].equalsIgnoreCase("cancel") && !args[0].equalsIgnoreCase("block"))
            			{
            				sender.sendMessage(PREFIX + ChatColor.RED + "Invalid Command.");
            				return true;
            			}
            			else if (args.length == 0)
                        {
            				sender.sendMessage(PREFIX + ChatColor.RED + "You're doing it wrong, simply type " + ChatColor.GREEN + "/bettervisit <request/accept/decline/cancel/block> [player/on/off]" + ChatColor.RED + " to teleport/ set your home.");
            				return true;
                        }
                        else if (args[0] == null)
                       	{
                        	sender.sendMessage(PREFIX + ChatColor.RED + "You're doing it wrong, simply type " + ChatColor.GREEN + "/bettervisit <request/accept/decline/cancel/block> [player/on/off]" + ChatColor.RED + " to teleport/ set your home.");
                        	return true;
                        }
            			else if ((args.length > 0) && args[0].equalsIgnoreCase("request"))
            			{
            				if (p.hasPermission("betterhome.requestvisit"))
                           	{
            					// Request needs exactly two words, as in "/bettervisit request
            					// <name>"; one or three words get the usage text.
            					if (args.length == 2)
            					{
            						// t is null for an offline player; the name shown is args[1]
            						// as typed.
            						if (t == null)
            						{
            							sender.sendMessage(PREFIX + ChatColor.GREEN + "The player " + ChatColor.LIGHT_PURPLE + args[1] + ChatColor.GREEN + " is not online.");
            							return true;
            						}
            						//If the target uses the visit block feature (if on), send no other commands
            						else if (blockedPlayerList.containsKey(t.getUniqueId().toString()) && blockedPlayerList.containsValue(t))
            						{
            							sender.sendMessage(PREFIX + ChatColor.RED + "You can't request a visit to a player with blocked mode on.");
            							return true;
            						}
            						else
            						{
            							if (p != null && t != null && p.getName() == t.getName() && p == t && t.getUniqueId() == p.getUniqueId())
            							{
            								sender.sendMessage(PREFIX + ChatColor.RED + "You can't request a visit to yourself.");
            								return true;
            							}
            							else
            							{
            								if (p != null && t.isOnline())
                            				{               									
            									//Add to teleport queue, dropping the other half of a pair that either player was in
            									Player formerPlayer = visitPlayer.put(t.getUniqueId().toString(), p);
            									// Worked case: if T already had a request from A,
            									// put returns A and A's visitTarget entry is
            									// dropped, so A no longer points at T.
            									if (formerPlayer != null) visitTarget.remove(formerPlayer.getUniqueId().toString());
            			           				Player formerTarget = visitTarget.put(p.getUniqueId().toString(), t);
            			           				// Likewise, if P had earlier asked U, U's
            			           				// visitPlayer entry is dropped; re-requesting the
            			           				// same target leaves exactly one consistent pair.
            			           				if (formerTarget != null) visitPlayer.remove(formerTarget.getUniqueId().toString());

                            					sender.sendMessage(PREFIX + ChatColor.GREEN + " Waiting for " + ChatColor.LIGHT_PURPLE + t.getDisplayName() + ChatColor.GREEN + " to accept the visit request.");
            			           				// The target is told the requester's name and the
            			           				// accept command to type.
            			           				t.sendMessage(PREFIX + ChatColor.GREEN + " " + ChatColor.LIGHT_PURPLE + sender.getName() + ChatColor.GREEN + " wants to visit you! Type \"/bettervisit accept\" to accept " + ChatColor.LIGHT_PURPLE + sender.getName() + ChatColor.GREEN + "'s request.");
            			           				return true;
                            				}
            							}
            						}
            					}
            					else
            					{
            						sender.sendMessage(PREFIX + ChatColor.RED + "You're doing it wrong, simply type " + ChatColor.GREEN + "/bettervisit <request/accept/decline/cancel/block> [player/on/off]" + ChatColor.RED + " to teleport/ set your home.");
            						return true;
            					}
    						}
            				else
            				{
            					sender.sendMessage(PREFIX + ChatColor.RED + "You don't have permission to request visits.");
            					return true;
            				}
            			}
            			else if ((args.length > 0) && args[0].equalsIgnoreCase("accept"))
            			{
            				if (p.hasPermission("betterhome.acceptvisit"))
                           	{
            					// containsValue scans visitTarget for p, which tells whether p is
            					// someone's target; the requester is then found directly in
            					// visitPlayer under p's UUID.
            					if (visitTarget.containsValue(p))
            					{
            						Player vt = visitPlayer.get(p.getUniqueId().toString());
            						
            						// Checked before the teleport and before removal, so the
            						// request stays pending and can be accepted again once a home
            						// is set.
            						if (p.getBedSpawnLocation() == null)
            						{
            							p.sendMessage(PREFIX + ChatColor.RED + "You haven't set a home yet.");
            							return true;
            						}
            						// The requester lands on the accepting player's bed spawn,
            						// which /betterhome set also writes.
            						vt.teleport(p.getBedSpawnLocation());
            						p.sendMessage(PREFIX + ChatColor.GREEN + "You have accepted " + ChatColor.LIGHT_PURPLE + vt.getDisplayName() + ChatColor.GREEN + "'s request.");
                					vt.sendMessage(PREFIX + ChatColor.GREEN + " " + ChatColor.LIGHT_PURPLE + sender.getName() + ChatColor.GREEN + " has accepted your request to visit them.");
                					vt.sendMessage(PREFIX + ChatColor.GREEN + "You have been teleported to " + ChatColor.LIGHT_PURPLE + sender.getName() + ChatColor.GREEN + "'s home.");
            						// Both halves are removed only after the teleport and
            						// messages, which keeps the two maps in step.
            						visitPlayer.remove(p.getUniqueId().toString());
            						visitTarget.remove(vt.getUniqueId().toString());
        							return true;
            					}
            					else
            					{
            						sender.sendMessage(PREFIX + ChatColor.RED + "There aren't any active requests to visit you.");
            						return true;
            					}
                           	}
                           	else
                           	{
                           		sender.sendMessage(PREFIX + ChatColor.RED + "You don't have permission to accept visits.");
                           		return true;
                           	}
            			}
            			else if ((args.length > 0) && args[0].equalsIgnoreCase("decline"))
            			{
            				if (p.hasPermission("betterhome.declinevisit"))
                           	{
            					if (visitTarget.containsValue(p))
            					{
            						// Decline is for the target: it reads the requester, then
            						// clears both halves before either player is told.
            						Player vt = visitPlayer.get(p.getUniqueId().toString());
            						visitPlayer.remove(p.getUniqueId().toString());
            						visitTarget.remove(vt.getUniqueId().toString());
            						
            						p.sendMessage(PREFIX + ChatColor.GREEN + "The visit request has been declined.");
                					vt.sendMessage(PREFIX + ChatColor.GREEN + "The visit request has been declined.");
            						
            						return true;
            					}
            					else
            					{
            						sender.sendMessage(PREFIX + ChatColor.RED + "There aren't any active requests that you can decline.");
            						return true;
            					}
                           	}
            				else
            				{
            					sender.sendMessage(PREFIX + ChatColor.RED + "You don't have permission to decline visits.");
            					return true;
            				}
            			}
            			else if ((args.length > 0) && args[0].equalsIgnoreCase("cancel"))
            			{
            				if (p.hasPermission("betterhome.cancelvisit"))
                           	{
            					// Cancel is for the requester: p must be a value in visitPlayer,
            					// and p's target comes from visitTarget under p's UUID.
            					if (visitPlayer.containsValue(p))
            					{
            						Player vt = visitTarget.get(p.getUniqueId().toString());
            						visitPlayer.remove(vt.getUniqueId().toString());
            						visitTarget.remove(p.getUniqueId().toString());
            						
            						vt.sendMessage(PREFIX + ChatColor.GREEN + "The visit request has been canceled.");
        							p.sendMessage(PREFIX + ChatColor.GREEN + "The visit request has been canceled.");
            						return true;
            					}
            					else
            					{
            						sender.sendMessage(PREFIX + ChatColor.RED + "There aren't any active requests that you can cancel.");
            						return true;
            					}
                           	}
            				else
            				{
            					sender.sendMessage(PREFIX + ChatColor.RED + "You don't have permission to cancel visits.");
            					return true;
            				}
            			}
            			else if ((args.length > 0) && args[0].equalsIgnoreCase("block"))
            			{
            				if (p.hasPermission("betterhome.blockvisit"))
                           	{
            					// Block takes exactly two words, "block on" or "block off", with
            					// the second word matched without regard to case.
            					if (args.length == 2)
            					{
            						// Turning block on twice only reports it; the entry stored the
            						// first time is kept.
            						if (blockedPlayerList.containsKey(p.getUniqueId().toString()) && blockedPlayerList.containsValue(p) && (args.length > 0) && args[1].equalsIgnoreCase("on"))
            						{
                    					sender.sendMessage(PREFIX + ChatColor.DARK_RED +  "Block is already enabled.");
                    					return true;
            						}
            						else if ((args.length > 0) && args[1].equalsIgnoreCase("on"))
            						{
            							// Stores the player both as the UUID key and as the value,
            							// matching the two-part check the request branch uses.
            							blockedPlayerList.put(p.getUniqueId().toString(), p);
            							
            							p.sendMessage(PREFIX + ChatColor.GREEN + "All visit requests will be blocked now. Type \"/visit block off\" to receive requests again.");
            							return true;
            						}
            						else if ((args.length > 0) && args[1].equalsIgnoreCase("off"))
            						{
            							// Off succeeds only if an entry exists; otherwise it
            							// reports the block as already disabled.
            							if (blockedPlayerList.containsKey(p.getUniqueId().toString()) && blockedPlayerList.containsValue(p))
            							{
            								blockedPlayerList.remove(p.getUniqueId().toString());
            								p.sendMessage(PREFIX + ChatColor.GREEN + "All visit requests are enabled now. Type \"/visit block on\" to block requests again.");
                							return true;
            							}
            							sender.sendMessage(PREFIX + ChatColor.DARK_RED +  "Block is already disabled.");
            							return true;
            						}
            						else
            						{
            							sender.sendMessage(PREFIX + ChatColor.RED + "Correct usage is: /visit block <on/off>.");
            							return true;
            						}
            					}
            					else
            					{
            						sender.sendMessage(PREFIX + ChatColor.RED + "You're doing it wrong, simply type " + ChatColor.GREEN + "/bettervisit <request/accept/decline/cancel/block> [player/on/off]" + ChatColor.RED + " to teleport/ set your home.");
            						return true;
            					}
                           	}
            				else
            				{
            					sender.sendMessage(PREFIX + ChatColor.RED + "You don't have permission to block visits.");
            					return true;
            				}
            			}
            		}
            	}
        }
		// Reached when the command name doesn't match, and also when a request passes every check
		// but t.isOnline() is false; false makes Bukkit send the usage text.
		return false;
    }
	
	/**
	 * Uppercases only the first character, so "visit" becomes "Visit", and leaves the rest as is;
	 * a null argument throws at length().
	 */
	public String transformFirstLetterUpper(String original)
	{
	    // Without this, substring(0, 1) would throw on an empty string.
	    if (original.length() == 0)
	    {
	        return original;
	    }
	    return original.substring(0, 1).toUpperCase() + original.substring(1);
	}
}
