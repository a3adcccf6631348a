// Stand-in for the Bukkit server API: an online player, with a location, a bed spawn location and
// the permissions that plugin.yml's defaults and operator status give.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender
{
    private final Server server;
    private final UUID id;
    private Location location;
    private Location bedSpawnLocation;
    private boolean op;

    public Player(Server server, String name, UUID id, Location location)
    {
        super(name);
        this.server = server;
        this.id = id;
        this.location = location;
    }

    public UUID getUniqueId()
    {
        return id;
    }

    public String getDisplayName()
    {
        return getName();
    }

    public World getWorld()
    {
        return server.getWorld();
    }

    public Location getLocation()
    {
        return location;
    }

    public boolean teleport(Location location)
    {
        if (location == null)
        {
            throw new IllegalArgumentException("Cannot teleport " + getName() + " to no location");
        }
        this.location = location;
        return true;
    }

    public Location getBedSpawnLocation()
    {
        return bedSpawnLocation;
    }

    /** There are no beds here, so the location is stored whether forced or not. */
    public void setBedSpawnLocation(Location location, boolean force)
    {
        bedSpawnLocation = location;
    }

    public boolean hasPermission(String permission)
    {
        String byDefault = server.getPermissionDefault(permission);
        return byDefault.equals("true") || byDefault.equals("op") && op;
    }

    public void setOp(boolean op)
    {
        this.op = op;
    }

    public boolean isOnline()
    {
        return server.getPlayer(id) == this;
    }
}
