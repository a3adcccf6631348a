package com.lanvelio.betterhome.uuid;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Looks a player's UUID up by name at the Minecraft profile web service. Its base address is the
 * system property betterhome.profileservice, by default the real service.
 */
public class UUIDFetcher
{
    private static final Pattern ID = Pattern.compile("\"id\"\\s*:\\s*\"([0-9a-fA-F]{16})([0-9a-fA-F]{16})\"");

    public static UUID getUUIDOf(String name) throws Exception
    {
        String base = System.getProperty("betterhome.profileservice", "https://api.mojang.com");
        HttpRequest request = HttpRequest.newBuilder(URI.create(base + "/users/profiles/minecraft/" + name)).timeout(Duration.ofSeconds(10)).build();
        String answer = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
        Matcher id = ID.matcher(answer);
        if (!id.find())
        {
            throw new IOException("The profile service knows no player named " + name);
        }
        // The id is the UUID's 32 hex digits without dashes.
        return new UUID(Long.parseUnsignedLong(id.group(1), 16), Long.parseUnsignedLong(id.group(2), 16));
    }
}
