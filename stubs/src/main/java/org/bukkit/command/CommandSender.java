// Stand-in for the Paper API, not the real one: only what ChairSMP calls.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Server;

/** Prints each message it is sent behind its name and keeps it, so a test can read it. An op has every permission. */
public class CommandSender {
    private final String name;
    private final Server server;
    private final List<String> messages = new ArrayList<>();
    private boolean op;

    public CommandSender(String name, Server server) { this.name = name; this.server = server; }

    public String getName() { return name; }
    public Server getServer() { return server; }
    public List<String> getMessages() { return messages; }
    public void setOp(boolean op) { this.op = op; }
    public boolean hasPermission(String permission) { return op; }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + message);
    }

    public void sendMessage(Component message) { sendMessage(PlainTextComponentSerializer.plainText().serialize(message)); }
}
