/*
 * Runs the /chair command for players and builds and recognises chair and soul items. A chair is a
 * clock, and a soul is a prismarine shard. Each is marked by a value in its persistent data
 * container, not by its name. Subcommands that change a chair first update the player's PlayerData
 * and call plugin.savePlayerData(). They then rewrite the item's meta with applyMeta, so the
 * stored record and the item carry the same type and level. Upgrade and info read the type and
 * level from the item itself, and they count souls across the whole inventory.
 */
package com.example.chairsmp;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class ChairCommand implements CommandExecutor {

    private final ChairSMP plugin;

    /**
     * Items are recognised only through these keys. A chair needs a STRING under CHAIR_TYPE_KEY,
     * and a soul needs a BYTE under SOUL_KEY, so renaming a key or changing its data type would
     * stop existing items from being recognised.
     */
    static final NamespacedKey CHAIR_TYPE_KEY  = new NamespacedKey("chairsmp", "chair_type");
    static final NamespacedKey CHAIR_LEVEL_KEY = new NamespacedKey("chairsmp", "chair_level");
    static final NamespacedKey SOUL_KEY        = new NamespacedKey("chairsmp", "chair_soul");

    /**
     * randomType picks evenly from this list, so each of the six types has a 1 in 6 chance. Any
     * type added here also needs a CMD_MAP entry, or applyMeta gives it model data 0.
     */
    static final List<String>        VALID_TYPES = List.of("builder","strength","healer","explorer","wealth","guardian");
    static final Map<String, Integer> CMD_MAP     = new LinkedHashMap<>();
    static {
        CMD_MAP.put("builder",  1001);
        CMD_MAP.put("strength", 1002);
        CMD_MAP.put("healer",   1003);
        CMD_MAP.put("explorer", 1004);
        CMD_MAP.put("wealth",   1005);
        CMD_MAP.put("guardian", 1006);
    }

    public ChairCommand(ChairSMP plugin) { this.plugin = plugin; }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Non-player senders such as the console are refused. Every path returns true, so Bukkit
        // never falls back to printing the command's usage text.
        if (!(sender instanceof Player p)) { sender.sendMessage("Players only."); return true; }
        if (args.length == 0) { help(p); return true; }
        // The subcommand is matched case-insensitively, and an unknown word shows help. Extra
        // arguments beyond those a subcommand reads are ignored.
        switch (args[0].toLowerCase()) {
            case "get"     -> cmdGet(p);
            case "give"    -> cmdGive(p, args);
            case "reroll"  -> cmdReroll(p);
            case "upgrade" -> cmdUpgrade(p);
            case "info"    -> cmdInfo(p);
            case "souls"   -> cmdSouls(p, args);
            default        -> help(p);
        }
        return true;
    }

    // ---- /chair get ----
    private void cmdGet(Player p) {
        PlayerData d = plugin.getPlayerData(p.getUniqueId());
        // The first use rolls a random type and saves it. Later calls reuse the stored type and
        // level, and each call adds a fresh item built from them.
        if (d.chairType == null) { d.chairType = randomType(); plugin.savePlayerData(); }
        giveChair(p, d.chairType, d.chairLevel);
    }

    // ---- /chair give <player> <type> ----
    private void cmdGive(Player sender, String[] args) {
        // Permission is checked before the argument count, so a player without chairsmp.admin sees
        // "No permission." even on a malformed command.
        if (!sender.hasPermission("chairsmp.admin")) { sender.sendMessage(Component.text("No permission.", NamedTextColor.RED)); return; }
        if (args.length < 3) { sender.sendMessage(Component.text("Usage: /chair give <player> <type>", NamedTextColor.RED)); return; }
        // The type is lowercased before validation, so "Healer" is accepted and stored as
        // "healer".
        String type = args[2].toLowerCase();
        if (!VALID_TYPES.contains(type)) { sender.sendMessage(Component.text("Invalid type. Valid: " + VALID_TYPES, NamedTextColor.RED)); return; }
        Player target = sender.getServer().getPlayer(args[1]);
        if (target == null) { sender.sendMessage(Component.text("Player not found.", NamedTextColor.RED)); return; }
        PlayerData d = plugin.getPlayerData(target.getUniqueId());
        // Giving overwrites the target's stored type and resets the level to 1. Any chair item the
        // target already holds is left untouched.
        d.chairType = type; d.chairLevel = 1; plugin.savePlayerData();
        giveChair(target, type, 1);
        sender.sendMessage(Component.text("Gave " + cap(type) + " Chair (CMD " + CMD_MAP.get(type) + ") to " + target.getName(), NamedTextColor.GREEN));
    }

    // ---- /chair reroll ----
    private void cmdReroll(Player p) {
        // Reroll edits the found item in place through applyMeta and adds no new item. The new
        // type can equal the old one, and the level always drops to 1.
        ItemStack chair = findChairInInventory(p);
        if (chair == null) { p.sendMessage(Component.text("No chair in inventory!", NamedTextColor.RED)); return; }
        String newType = randomType();
        PlayerData d = plugin.getPlayerData(p.getUniqueId());
        d.chairType = newType; d.chairLevel = 1; plugin.savePlayerData();
        applyMeta(chair, newType, 1);
        p.sendMessage(Component.text("Rerolled to " + cap(newType) + " Chair!", NamedTextColor.AQUA));
    }

    // ---- /chair upgrade (cost: 10 Chair Souls) ----
    private void cmdUpgrade(Player p) {
        ItemStack chair = findChairInInventory(p);
        if (chair == null) { p.sendMessage(Component.text("No chair in inventory!", NamedTextColor.RED)); return; }
        // Type and level come from the item rather than from PlayerData. The upgrade therefore
        // starts from what the item says, and it then overwrites the stored level with the result.
        String type  = getChairTypeFromItem(chair);
        int    level = getChairLevelFromItem(chair);
        if (type == null) { p.sendMessage(Component.text("Invalid chair.", NamedTextColor.RED)); return; }
        // Levels run from 1 to 3. A chair at level 3 is rejected here, before any souls are
        // counted or taken.
        if (level >= 3)   { p.sendMessage(Component.text("Already max level!", NamedTextColor.YELLOW)); return; }

        int cost = 10;
        // For example, soul stacks of 6 and 7 give 13, which is at least 10. removeSouls then
        // empties the first stack and takes 4 from the second, leaving 3.
        int souls = countSouls(p);
        if (souls < cost) {
            p.sendMessage(Component.text("Need " + cost + " Chair Souls (have " + souls + ").", NamedTextColor.RED));
            return;
        }
        // Souls are removed only after the count check passed, so removeSouls always finds enough.
        // The level is saved and written to the item afterwards.
        removeSouls(p, cost);
        int newLevel = level + 1;
        PlayerData d = plugin.getPlayerData(p.getUniqueId());
        d.chairLevel = newLevel; plugin.savePlayerData();
        applyMeta(chair, type, newLevel);
        p.sendMessage(Component.text("Upgraded to Level " + newLevel + "!", NamedTextColor.GREEN));
    }

    // ---- /chair info ----
    private void cmdInfo(Player p) {
        ItemStack chair = findChairInInventory(p);
        String type  = chair != null ? getChairTypeFromItem(chair)  : null;
        // Without a chair the level defaults to 1, but the null type then ends the method before
        // the level is used.
        int    level = chair != null ? getChairLevelFromItem(chair) : 1;
        if (type == null) { p.sendMessage(Component.text("No chair in inventory.", NamedTextColor.GRAY)); return; }
        p.sendMessage(Component.text("=== " + cap(type) + " Chair Lv " + level + " ===", NamedTextColor.GOLD));
        p.sendMessage(Component.text(desc(type, level), NamedTextColor.AQUA));
        p.sendMessage(Component.text("Chair Souls in inventory: " + countSouls(p), NamedTextColor.YELLOW));
    }

    // ---- /chair souls [amount] — give yourself chair souls ----
    private void cmdSouls(Player p, String[] args) {
        if (!p.hasPermission("chairsmp.admin")) { p.sendMessage(Component.text("No permission.", NamedTextColor.RED)); return; }
        // With no argument the amount is 16. A non-number stops with the usage line, and larger
        // values are capped at 64, so 100 becomes 64.
        int amount = 16;
        if (args.length >= 2) {
            try { amount = Integer.parseInt(args[1]); }
            catch (NumberFormatException e) { p.sendMessage(Component.text("Usage: /chair souls [amount]", NamedTextColor.RED)); return; }
        }
        amount = Math.min(amount, 64);
        ItemStack soul = buildSoulItem(amount);
        p.getInventory().addItem(soul);
        p.sendMessage(Component.text("Given " + amount + "x Chair Soul(s).", NamedTextColor.GOLD));
    }

    // ---- help ----
    private void help(Player p) {
        p.sendMessage(Component.text("--- ChairSMP 2.1 ---", NamedTextColor.GOLD));
        p.sendMessage(Component.text("/chair get",        NamedTextColor.YELLOW).append(Component.text(" - Get your chair",              NamedTextColor.WHITE)));
        p.sendMessage(Component.text("/chair reroll",     NamedTextColor.YELLOW).append(Component.text(" - Reroll chair type",           NamedTextColor.WHITE)));
        p.sendMessage(Component.text("/chair upgrade",    NamedTextColor.YELLOW).append(Component.text(" - Upgrade (10 souls)",          NamedTextColor.WHITE)));
        p.sendMessage(Component.text("/chair info",       NamedTextColor.YELLOW).append(Component.text(" - Chair stats",                 NamedTextColor.WHITE)));
        p.sendMessage(Component.text("/chair souls [n]",  NamedTextColor.YELLOW).append(Component.text(" - [Admin] Get chair souls",     NamedTextColor.WHITE)));
        p.sendMessage(Component.text("Right-click chair to activate ability!", NamedTextColor.AQUA));
    }

    // ================================================================
    // Helpers
    // ================================================================

    private void giveChair(Player p, String type, int level) {
        // Adds a new item built by buildChairItem. Callers save PlayerData themselves before
        // calling this.
        p.getInventory().addItem(buildChairItem(type, level));
        p.sendMessage(Component.text("Got " + cap(type) + " Chair Lv " + level + "!", NamedTextColor.GOLD));
    }

    static ItemStack buildChairItem(String type, int level) {
        ItemStack item = new ItemStack(Material.CLOCK);
        applyMeta(item, type, level);
        return item;
    }

    static void applyMeta(ItemStack item, String type, int level) {
        // Bukkit's getItemMeta returns a copy, so the changes take effect only through setItemMeta
        // at the end. Because it edits the stack it is given, passing an inventory item changes
        // that item directly.
        ItemMeta meta = item.getItemMeta();
        // A type missing from CMD_MAP gets custom model data 0 instead of failing.
        int cmd = CMD_MAP.getOrDefault(type, 0);
        meta.displayName(Component.text(cap(type) + " Chair [Lv " + level + "]", NamedTextColor.GOLD));
        meta.setCustomModelData(cmd);
        meta.getPersistentDataContainer().set(CHAIR_TYPE_KEY,  PersistentDataType.STRING,  type);
        meta.getPersistentDataContainer().set(CHAIR_LEVEL_KEY, PersistentDataType.INTEGER, level);
        item.setItemMeta(meta);
    }

    static ItemStack buildSoulItem(int amount) {
        // The amount is capped at 64 again here, so callers other than cmdSouls are limited as
        // well.
        ItemStack soul = new ItemStack(Material.PRISMARINE_SHARD, Math.min(amount, 64));
        ItemMeta meta = soul.getItemMeta();
        meta.displayName(Component.text("Chair Soul", NamedTextColor.AQUA));
        // The byte value 1 is only a marker. isSoulItem checks that the key exists, not its value.
        meta.getPersistentDataContainer().set(SOUL_KEY, PersistentDataType.BYTE, (byte) 1);
        soul.setItemMeta(meta);
        return soul;
    }

    static boolean isChairItem(ItemStack item) {
        // Null and air stacks are rejected before their meta is read.
        if (item == null || item.getType() == Material.AIR) return false;
        if (!item.hasItemMeta()) return false;
        // Only the type key decides whether an item is a chair. A missing level key is handled by
        // getChairLevelFromItem.
        return item.getItemMeta().getPersistentDataContainer().has(CHAIR_TYPE_KEY, PersistentDataType.STRING);
    }

    static String getChairTypeFromItem(ItemStack item) {
        if (!isChairItem(item)) return null;
        return item.getItemMeta().getPersistentDataContainer().get(CHAIR_TYPE_KEY, PersistentDataType.STRING);
    }

    static int getChairLevelFromItem(ItemStack item) {
        // Both a non-chair item and a chair without a level key read as level 1.
        if (!isChairItem(item)) return 1;
        Integer l = item.getItemMeta().getPersistentDataContainer().get(CHAIR_LEVEL_KEY, PersistentDataType.INTEGER);
        return l != null ? l : 1;
    }

    static ItemStack findChairInInventory(Player p) {
        // Slots are scanned in getContents order, and the first chair found wins. The off-hand is
        // checked after the main scan.
        for (ItemStack i : p.getInventory().getContents()) if (isChairItem(i)) return i;
        if (isChairItem(p.getInventory().getItemInOffHand())) return p.getInventory().getItemInOffHand();
        return null;
    }

    static boolean isSoulItem(ItemStack item) {
        if (item == null || item.getType() == Material.AIR) return false;
        if (!item.hasItemMeta()) return false;
        return item.getItemMeta().getPersistentDataContainer().has(SOUL_KEY, PersistentDataType.BYTE);
    }

    /**
     * Adds up the stack sizes of every soul stack, so several partial stacks count together.
     */
    private int countSouls(Player p) {
        int n = 0;
        for (ItemStack i : p.getInventory().getContents())
            if (isSoulItem(i)) n += i.getAmount();
        return n;
    }

    private void removeSouls(Player p, int amount) {
        for (ItemStack i : p.getInventory().getContents()) {
            if (isSoulItem(i)) {
                // A stack that covers the rest is reduced and the method stops. A smaller stack is
                // emptied, and its size is taken off what is still owed.
                if (i.getAmount() >= amount) { i.setAmount(i.getAmount() - amount); return; }
                amount -= i.getAmount(); i.setAmount(0);
            }
        }
    }

    static String cap(String s) {
        // Only the first character is uppercased, so "healer" becomes "Healer". An empty string is
        // returned unchanged.
        return s.isEmpty() ? "" : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    private static String randomType() {
        // A new Random is created on each call, and the index is drawn in the range 0 to size
        // minus 1.
        return VALID_TYPES.get(new Random().nextInt(VALID_TYPES.size()));
    }

    private static String desc(String type, int level) {
        // Level 1 gets the first text, and levels 2 and 3 share the second. Explorer and guardian
        // have one text for every level, and unknown types read "Unknown.".
        return switch (type) {
            case "builder"  -> level < 2
                    ? "Passive: +2 HP | Active: Haste I (20s)"
                    : "Passive: +4 HP | Active: Haste II + Speed I (20s)";
            case "strength" -> level < 2
                    ? "Active: Strength I (20s)"
                    : "Active: Strength II (20s)";
            case "healer"   -> level < 2
                    ? "Active: Regeneration I (20s)"
                    : "Active: Regeneration II (20s)";
            case "explorer" -> "Passive: Speed I | Active: Unlimited double-jumps for 20s (2s cooldown between jumps)";
            case "wealth"   -> level < 2
                    ? "Active: Luck I (20s)"
                    : "Active: Luck I + Saturation I | Ore drops x2 + Trades cheaper";
            case "guardian" -> "Passive: Resistance I + Speed I | Active: Shield undisableable + Slowness I (20s)";
            default         -> "Unknown.";
        };
    }
}
