// Stand-in for the Minecraft profile web service that the plugin's UUIDFetcher asks. On the loopback
// address, it answers GET /users/profiles/minecraft/NAME with {"id":"...","name":"NAME"}, the id being
// the UUID that the stand-in server gives a player of that name, as 32 hex digits.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;

public class ProfileService
{
    private static final String PATH = "/users/profiles/minecraft/";

    /** Starts the service on a free loopback port and points the plugin's setting, betterhome.profileservice, at it. */
    public static HttpServer start() throws IOException
    {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext(PATH, exchange ->
        {
            String name = exchange.getRequestURI().getPath().substring(PATH.length());
            String id = Server.offlinePlayerId(name).toString().replace("-", "");
            byte[] body = ("{\"id\":\"" + id + "\",\"name\":\"" + name + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(body);
            }
        });
        http.start();
        InetSocketAddress address = http.getAddress();
        System.setProperty("betterhome.profileservice", "http://" + address.getAddress().getHostAddress() + ":" + address.getPort());
        return http;
    }
}
