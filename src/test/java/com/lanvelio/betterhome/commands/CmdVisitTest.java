/*
 * Exercises visit requests between the joined players Alex and Sam through dispatched command
 * lines, and also the UUID lookup behind them. Each test starts the profile service on a free
 * loopback port before loading the plugin, because starting it sets the betterhome.profileservice
 * property that UUIDFetcher reads. The service is stopped after each test. Assertions read the
 * newest chat line of each player.
 */
package com.lanvelio.betterhome.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanvelio.betterhome.uuid.UUIDFetcher;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Path;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.ProfileService;

/** /bettervisit through the plugin loaded by the stand-in server, with the profile stand-in on a free loopback port. */
class CmdVisitTest
{
    private final Server server = new Server();
    private HttpServer profiles;
    private Player alex;
    private Player sam;

    @BeforeEach
    void load() throws Exception
    {
        // This must run first: it points betterhome.profileservice at the new port, which also
        // undoes whatever the previous test wrote into that property.
        profiles = ProfileService.start();
        server.load(Path.of("target/classes"));
        alex = server.join("Alex");
        sam = server.join("Sam");
    }

    @AfterEach
    void stopProfiles()
    {
        profiles.stop(0);
    }

    private static String last(Player player)
    {
        // The list is never empty here, since joining leaves the greeting as a player's first
        // message.
        return player.messages.get(player.messages.size() - 1);
    }

    @Test
    void anAcceptedVisitorStandsAtTheAcceptingPlayersHome()
    {
        server.dispatch(alex, "bettervisit request Sam");
        // The two spaces after the tag are part of the expected message.
        assertEquals("[BETTERHOME]  Waiting for Sam to accept the visit request.", last(alex));
        assertEquals("[BETTERHOME]  Alex wants to visit you! Type \"/bettervisit accept\" to accept Alex's request.", last(sam));
        server.dispatch(sam, "bettervisit accept");
        // With no home set, the accept is refused, yet the request stays open, as the later accept
        // shows.
        assertEquals("[BETTERHOME] You haven't set a home yet.", last(sam));
        sam.teleport(new Location(3, 65, 7));
        server.dispatch(sam, "betterhome set");
        sam.teleport(new Location(0, 70, 0));
        server.dispatch(sam, "bettervisit accept");
        assertEquals("3.0, 65.0, 7.0", alex.getLocation().toString());
        assertEquals("[BETTERHOME] You have accepted Alex's request.", last(sam));
        assertEquals("[BETTERHOME] You have been teleported to Sam's home.", last(alex));
    }

    @Test
    void declineAndCancelEndTheRequestAndTellBoth()
    {
        server.dispatch(alex, "bettervisit request Sam");
        server.dispatch(sam, "bettervisit decline");
        assertEquals("[BETTERHOME] The visit request has been declined.", last(alex));
        assertEquals("[BETTERHOME] The visit request has been declined.", last(sam));
        server.dispatch(alex, "bettervisit request Sam");
        // Sam now has two requests, from Alex and from Kim, yet after one decline the second
        // decline finds nothing left to decline.
        server.dispatch(server.join("Kim"), "bettervisit request Sam");
        server.dispatch(sam, "bettervisit decline");
        server.dispatch(sam, "bettervisit decline");
        assertEquals("[BETTERHOME] There aren't any active requests that you can decline.", last(sam));
        server.dispatch(alex, "bettervisit request Sam");
        server.dispatch(alex, "bettervisit cancel");
        assertEquals("[BETTERHOME] The visit request has been canceled.", last(alex));
        assertEquals("[BETTERHOME] The visit request has been canceled.", last(sam));
        // Canceling removed the request, so there is nothing left to accept.
        server.dispatch(sam, "bettervisit accept");
        assertEquals("[BETTERHOME] There aren't any active requests to visit you.", last(sam));
    }

    @Test
    void blockOnRefusesRequestsAndBlockOffLetsThemThrough()
    {
        server.dispatch(sam, "visit block on");
        server.dispatch(alex, "bettervisit request Sam");
        assertEquals("[BETTERHOME] You can't request a visit to a player with blocked mode on.", last(alex));
        server.dispatch(sam, "visit block off");
        server.dispatch(alex, "bettervisit request Sam");
        assertEquals("[BETTERHOME]  Waiting for Sam to accept the visit request.", last(alex));
    }

    @Test
    void requestsThatCannotBeMetAreRefused()
    {
        // The profile service answers with an id for any name, so Nobody gets one; the refusal
        // comes from no online player having that id.
        server.dispatch(alex, "bettervisit request Nobody");
        assertEquals("[BETTERHOME] The player Nobody is not online.", last(alex));
        server.dispatch(alex, "bettervisit request Alex");
        assertEquals("[BETTERHOME] You can't request a visit to yourself.", last(alex));
        server.dispatch(alex, "bettervisit hello");
        assertEquals("[BETTERHOME] Invalid Command.", last(alex));
        // With the service down, the lookup fails, and the plugin answers as it does for an
        // offline player, even though Sam is online.
        profiles.stop(0);
        server.dispatch(alex, "bettervisit request Sam");
        assertEquals("[BETTERHOME] The player Sam is not online.", last(alex));
    }

    @Test
    void theProfileServicesIdIsTheUUIDAndAnAnswerWithoutOneThrows() throws Exception
    {
        // The service sends Sam's offline UUID as 32 hex digits; getUUIDOf parses each 16-digit
        // half as an unsigned long, which gives back the same UUID.
        assertEquals(Server.offlinePlayerId("Sam"), UUIDFetcher.getUUIDOf("Sam"));
        // The request path now starts with /nowhere, outside the service's
        // /users/profiles/minecraft/ context, so the answer holds no id and getUUIDOf throws; the
        // next test's start resets the property.
        System.setProperty("betterhome.profileservice", System.getProperty("betterhome.profileservice") + "/nowhere");
        assertThrows(IOException.class, () -> UUIDFetcher.getUUIDOf("Sam"));
    }

    @Test
    void transformFirstLetterUpperCapitalisesTheFirstLetterOnly()
    {
        assertEquals("Steve", new CmdVisit().transformFirstLetterUpper("steve"));
        // An empty name comes back empty rather than failing.
        assertEquals("", new CmdVisit().transformFirstLetterUpper(""));
    }
}
