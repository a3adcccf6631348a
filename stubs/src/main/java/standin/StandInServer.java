// The stand-in Minecraft server program. Started with the plugin jar's path, it starts the profile
// service stand-in, loads and enables the plugin as a server does, then reads lines from standard input:
//   join NAME | move NAME X Y Z | where NAME | op NAME | NAME /COMMAND ARGS... | console /COMMAND ARGS... | stop
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;

import org.bukkit.Location;
import org.bukkit.Server;

public class StandInServer
{
    public static void main(String[] args) throws Exception
    {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        HttpServer profiles = ProfileService.start();
        Server server = new Server();
        server.load(Path.of(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine())
        {
            String[] words = line.trim().split("\\s+");
            try
            {
                switch (words[0])
                {
                    case "join":
                        server.join(words[1]);
                        break;
                    case "move":
                        server.player(words[1]).teleport(new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
                        break;
                    case "where":
                        System.out.println(words[1] + " is at " + server.player(words[1]).getLocation());
                        break;
                    case "op":
                        server.player(words[1]).setOp(true);
                        break;
                    default:
                        String command = line.trim().substring(words[0].length()).trim();
                        if (!command.startsWith("/"))
                        {
                            throw new IllegalArgumentException("Unknown line: " + line);
                        }
                        server.dispatch(words[0].equals("console") ? server.console : server.player(words[0]), command.substring(1));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        server.stop();
        profiles.stop(0);
    }
}
