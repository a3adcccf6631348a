// Stand-in for the Bukkit server API: who types commands and is sent messages. Each message is kept
// and printed as "[NAME] text", colour codes removed.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class CommandSender
{
    public final List<String> messages = new ArrayList<>();
    private final String name;

    public CommandSender(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void sendMessage(String message)
    {
        String text = message.replaceAll("\u00A7.", "");
        messages.add(text);
        System.out.println("[" + name + "] " + text);
    }
}
