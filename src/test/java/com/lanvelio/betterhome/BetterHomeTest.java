/*
 * Loads the compiled plugin from target/classes into a fresh Server for each test, then drives it
 * as players would, by joining, teleporting and dispatching command lines. It checks the chat each
 * sender keeps and the locations that result. Log records are captured before loading, so the
 * enabling message is among them.
 */
package com.lanvelio.betterhome;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** BetterHome loaded from plugin.yml by the stand-in server, as the start command loads it. */
class BetterHomeTest
{
    private final Server server = new Server();
    private final List<String> log = new ArrayList<>();

    @BeforeEach
    void load() throws Exception
    {
        // The filter returns add's result, which is true, so every record is still published while
        // its message is kept; it must be set before load so the enabling line is caught.
        Logger.getLogger("betterhome").setFilter(record -> log.add(record.getMessage()));
        server.load(Path.of("target/classes"));
    }

    @Test
    void enablingBindsTheCommandsAndGreetsJoiningPlayers()
    {
        assertEquals(List.of("BETTERHOME Version: 1.0 BETA is now enabled!"), log);
        for (String command : List.of("betterhome", "BetterSpawn", "bettervisit", "visit"))
        {
            // The console is not a player, so each label gets the same refusal; BetterSpawn still
            // resolves because labels are looked up lower-cased.
            server.dispatch(server.console, command);
        }
        assertEquals(Collections.nCopies(4, "[BETTERHOME] Only players can use this command!"), server.console.messages);
        // Joining fires the join event, so a player's first message is this greeting, which is why
        // the other tests start reading at index 1.
        assertEquals(List.of("THIS SERVER IS RUNNING [BETTERHOME] VERSION [1.0 BETA]"), server.join("Alex").messages);
        server.stop();
        // Index 1 is the record that onDisable logs after the enabling one; it has a lower-case
        // beta.
        assertEquals("BETTERHOME Version: 1.0 beta is now disabled!", log.get(1));
    }

    @Test
    void eachPlayerIsTakenBackToTheHomeTheySet()
    {
        Player alex = server.join("Alex");
        Player sam = server.join("Sam");
        server.dispatch(alex, "betterhome");
        assertEquals("[BETTERHOME] You haven't set a home yet.", alex.messages.remove(1));
        alex.teleport(new Location(10.7, 64, -3.2));
        sam.teleport(new Location(-5, 70, 8));
        server.dispatch(alex, "betterhome set");
        server.dispatch(sam, "betterhome set");
        alex.teleport(new Location(0, 70, 0));
        sam.teleport(new Location(0, 70, 0));
        server.dispatch(alex, "betterhome");
        server.dispatch(sam, "betterhome");
        // A home keeps the exact coordinates, unlike the spawn, which is stored as whole blocks.
        assertEquals("10.7, 64.0, -3.2", alex.getLocation().toString());
        assertEquals("-5.0, 70.0, 8.0", sam.getLocation().toString());
        assertEquals(List.of("[BETTERHOME] Your home has been set.", "[BETTERHOME] You have been teleported home."), alex.messages.subList(1, 3));
    }

    @Test
    void onlyAnOperatorSetsTheSpawnThatPlayersAreTakenTo()
    {
        Player alex = server.join("Alex");
        Player sam = server.join("Sam");
        alex.teleport(new Location(10.7, 64, -3.2));
        server.dispatch(alex, "betterspawn set");
        // hasPermission grants a permission only when its default is true, or when its default is
        // op and the player is an operator, so Alex is refused until setOp.
        assertEquals("[BETTERHOME] You don't have permission to set the worlds spawn.", alex.messages.get(1));
        alex.setOp(true);
        server.dispatch(alex, "betterspawn set");
        server.dispatch(sam, "betterspawn");
        // The spawn is kept in block coordinates: floor(10.7) is 10 and floor(-3.2) is -4, so
        // 10.7, 64, -3.2 becomes 10.0, 64.0, -4.0.
        assertEquals("10.0, 64.0, -4.0", sam.getLocation().toString());
        assertEquals("[BETTERHOME] You have been teleported to the worlds spawn location.", sam.messages.get(1));
    }

    @Test
    void anUnknownArgumentGetsTheUsageLine()
    {
        Player alex = server.join("Alex");
        server.dispatch(alex, "betterhome foo");
        server.dispatch(alex, "betterspawn foo");
        assertEquals(List.of("[BETTERHOME] You're doing it wrong, simply type /betterhome [set] to teleport/ set your home.",
            "[BETTERHOME] You're doing it wrong, simply type /betterspawn [set]."), alex.messages.subList(1, 3));
    }
}
