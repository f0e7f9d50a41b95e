// Stand-in for the Paper API, not the real one: only what ChairSMP calls.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {
    private final UUID uniqueId;
    private final PlayerInventory inventory = new PlayerInventory();

    public Player(String name, Server server) {
        super(name, server);
        // As on an offline-mode server, the UUID comes from the name, so a name stays the same player after a restart.
        uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public UUID getUniqueId() { return uniqueId; }
    public PlayerInventory getInventory() { return inventory; }
}
