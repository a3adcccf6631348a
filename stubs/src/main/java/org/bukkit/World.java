// Stand-in for the Bukkit server API: a world keeps its spawn location.
package org.bukkit;

public class World
{
    private Location spawn = new Location(0, 64, 0);

    public Location getSpawnLocation()
    {
        return spawn;
    }

    public boolean setSpawnLocation(int x, int y, int z)
    {
        spawn = new Location(x, y, z);
        return true;
    }
}
