package com.example.chairsmp;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each command goes through the stand-in server, which loads ChairSMP from plugin.yml. */
class ChairCommandTest {

    /**
     * JUnit makes a new empty folder for each test, so players.yml never carries over between
     * tests; restartKeepsTypeAndLevel reuses it within one test.
     */
    @TempDir File dir;
    Server server;

    /**
     * A new Server per test runs onEnable against the empty folder, so every player starts with no
     * saved chair.
     */
    @BeforeEach
    void start() throws Exception { server = new Server(dir); }

    /** Runs "/chair args" as the player and returns the messages that it was sent. */
    List<String> chair(String player, String args) {
        // Clearing first leaves only this command's replies; join also creates the player on first
        // mention.
        server.join(player).getMessages().clear();
        server.run(player + " /chair " + args);
        // getMessages is the live list, so a copy keeps later commands from changing what a test
        // compares.
        return List.copyOf(server.join(player).getMessages());
    }

    /**
     * The array is a copy, but its stacks are the live ones, so amounts read here reflect later
     * changes.
     */
    ItemStack[] inventory(String player) { return server.join(player).getInventory().getContents(); }

    @Test
    void helpForNoOrUnknownArgument() {
        // An empty argument gives seven help lines, and an unknown word such as "dance" gives the
        // same help, starting with its header.
        assertEquals(7, chair("Steve", "").size());
        assertEquals("--- ChairSMP 2.1 ---", chair("Steve", "dance").get(0));
    }

    @Test
    void getRollsATypeOnceAndSavesIt() throws Exception {
        List<String> got = chair("Steve", "get");
        String type = ChairCommand.getChairTypeFromItem(inventory("Steve")[0]);
        assertTrue(ChairCommand.VALID_TYPES.contains(type));
        assertEquals(List.of("Got " + ChairCommand.cap(type) + " Chair Lv 1!"), got);
        // A second get repeats the same message, so the rolled type stays; the new chair lands in
        // slot 1.
        assertEquals(got, chair("Steve", "get"));
        assertEquals(type, ChairCommand.getChairTypeFromItem(inventory("Steve")[1]));
        // The save lands under the plugin's data folder, which is the plugin name under the
        // temporary folder.
        assertTrue(Files.readString(dir.toPath().resolve("ChairSMP/players.yml")).contains("type: " + type));
    }

    @Test
    void giveSetsTheTargetsChairAtLevelOne() {
        server.run("op Alex");
        chair("Steve", "get");
        // Steve's chair from get holds slot 0, so the given Healer chair goes to slot 1.
        assertEquals(List.of("Gave Healer Chair (CMD 1003) to Steve"), chair("Alex", "give Steve HEALER"));
        ItemStack given = inventory("Steve")[1];
        assertEquals(1003, given.getItemMeta().getCustomModelData());
        assertEquals("healer", ChairCommand.getChairTypeFromItem(given));
        assertEquals(1, ChairCommand.getChairLevelFromItem(given));
        // A later get reports Healer, so give changes the stored record and not just the item.
        assertEquals(List.of("Got Healer Chair Lv 1!"), chair("Steve", "get"));
    }

    @Test
    void rerollGivesAValidTypeAtLevelOne() {
        server.run("op Steve");
        chair("Steve", "get");
        // Sixteen souls cover the ten an upgrade takes, so reroll is tested from level 2 back down
        // to 1.
        chair("Steve", "souls");
        chair("Steve", "upgrade");
        List<String> rerolled = chair("Steve", "reroll");
        String type = ChairCommand.getChairTypeFromItem(inventory("Steve")[0]);
        assertTrue(ChairCommand.VALID_TYPES.contains(type));
        assertEquals(List.of("Rerolled to " + ChairCommand.cap(type) + " Chair!"), rerolled);
        assertEquals(1, ChairCommand.getChairLevelFromItem(inventory("Steve")[0]));
    }

    @Test
    void upgradeTakesTenSoulsInInventoryOrderUpToLevelThree() {
        server.run("op Steve");
        chair("Steve", "get");
        chair("Steve", "souls 4");
        chair("Steve", "souls 8");
        // Souls take slots 1 (4) and 2 (8); the upgrade takes all 4 from slot 1 and then 6 from
        // slot 2, leaving 0 and 2.
        assertEquals(List.of("Upgraded to Level 2!"), chair("Steve", "upgrade"));
        assertEquals(0, inventory("Steve")[1].getAmount());
        assertEquals(2, inventory("Steve")[2].getAmount());
        // With only 2 left the upgrade is refused and nothing is taken, as the next line checks.
        assertEquals(List.of("Need 10 Chair Souls (have 2)."), chair("Steve", "upgrade"));
        assertEquals(2, inventory("Steve")[2].getAmount());
        // Slot 1 holds an empty stack of 0, so these 16 souls fill it, and 16 plus 2 is enough for
        // level 3.
        chair("Steve", "souls");
        assertEquals(List.of("Upgraded to Level 3!"), chair("Steve", "upgrade"));
        assertEquals(List.of("Already max level!"), chair("Steve", "upgrade"));
        assertEquals(3, ChairCommand.getChairLevelFromItem(inventory("Steve")[0]));
    }

    @Test
    void infoShowsTypeLevelAbilityAndSouls() {
        server.run("op Alex");
        chair("Alex", "give Alex wealth");
        chair("Alex", "souls 12");
        assertEquals(List.of("=== Wealth Chair Lv 1 ===", "Active: Luck I (20s)", "Chair Souls in inventory: 12"), chair("Alex", "info"));
    }

    @Test
    void soulsGivesOneStackOfAtMost64() {
        server.run("op Steve");
        assertEquals(List.of("Given 16x Chair Soul(s)."), chair("Steve", "souls"));
        // 100 is capped to one stack of 64 in slot 1, since slot 0 holds the first 16.
        assertEquals(List.of("Given 64x Chair Soul(s)."), chair("Steve", "souls 100"));
        assertEquals(64, inventory("Steve")[1].getAmount());
        assertTrue(ChairCommand.isSoulItem(inventory("Steve")[0]));
        assertEquals(List.of("Usage: /chair souls [amount]"), chair("Steve", "souls many"));
    }

    @Test
    void consoleIsRefused() {
        // A line with no player name in front runs as the console sender.
        server.run("chair get");
        assertEquals(List.of("Players only."), server.getConsoleSender().getMessages());
    }

    @Test
    void restartKeepsTypeAndLevel() throws Exception {
        server.run("op Steve");
        chair("Steve", "give Steve guardian");
        chair("Steve", "souls");
        chair("Steve", "upgrade");
        // A new Server over the same folder re-reads players.yml; the name-based UUID makes Steve
        // the same record.
        server = new Server(dir);
        assertEquals(List.of("Got Guardian Chair Lv 2!"), chair("Steve", "get"));
    }

    @Test
    void adminCommandsAndGiveArgumentsAreChecked() {
        assertEquals(List.of("No permission."), chair("Steve", "give Steve healer"));
        assertEquals(List.of("No permission."), chair("Steve", "souls"));
        server.run("op Alex");
        assertEquals(List.of("Usage: /chair give <player> <type>"), chair("Alex", "give Steve"));
        assertEquals(List.of("Invalid type. Valid: " + ChairCommand.VALID_TYPES), chair("Alex", "give Steve throne"));
        assertEquals(List.of("Player not found."), chair("Alex", "give Nobody healer"));
        // None of the failed gives put anything into Steve's inventory.
        assertNull(inventory("Steve")[0]);
    }

    @Test
    void chairCommandsWithoutAChair() {
        // Strings are compared exactly, so the full stop from info and the exclamation marks from
        // reroll and upgrade both count.
        assertEquals(List.of("No chair in inventory!"), chair("Steve", "reroll"));
        assertEquals(List.of("No chair in inventory!"), chair("Steve", "upgrade"));
        assertEquals(List.of("No chair in inventory."), chair("Steve", "info"));
    }
}
