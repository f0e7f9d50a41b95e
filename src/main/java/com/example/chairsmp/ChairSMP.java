/*
 * Keeps each player's chair record in memory and backs it with players.yml in the plugin's data
 * folder. onEnable loads that file once and registers the chair command, so it must run before
 * getPlayerData or savePlayerData. getPlayerData fills the cache lazily from the loaded file, and
 * savePlayerData copies every cached record back and rewrites the whole file.
 */
package com.example.chairsmp;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ChairSMP extends JavaPlugin {

    private final Map<UUID, PlayerData> players = new HashMap<>();
    private File dataFile;
    private YamlConfiguration data;

    @Override
    public void onEnable() {
        dataFile = new File(getDataFolder(), "players.yml");
        data = YamlConfiguration.loadConfiguration(dataFile);
        getCommand("chair").setExecutor(new ChairCommand(this));
    }

    /** A player's data is read from players.yml on first use, or starts new. */
    PlayerData getPlayerData(UUID id) {
        // Only the first call for an id reads the file, so later edits to the cached record are
        // what a save writes.
        return players.computeIfAbsent(id, k -> {
            PlayerData d = new PlayerData();
            d.chairType  = data.getString(k + ".type");
            // The level falls back to 1 when the key is missing or not a number, for example for a
            // player who has never been saved.
            d.chairLevel = data.getInt(k + ".level", 1);
            return d;
        });
    }

    void savePlayerData() {
        players.forEach((id, d) -> { data.set(id + ".type", d.chairType); data.set(id + ".level", d.chairLevel); });
        // A write failure is rethrown unchecked, so it reaches the caller instead of being
        // dropped.
        try { data.save(dataFile); } catch (IOException e) { throw new UncheckedIOException(e); }
    }
}
