// Stand-in for the Paper API, not the real one: only what ChairSMP calls.
package org.bukkit.inventory;

import org.bukkit.Material;

/** 36 slots; nothing here puts an item into the off hand, so it stays empty. */
public class PlayerInventory {
    private final ItemStack[] contents = new ItemStack[36];

    /** Puts each stack into the first empty slot; a stack that finds none is lost. */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items)
            for (int i = 0; i < contents.length; i++)
                if (contents[i] == null || contents[i].isEmpty()) { contents[i] = item; break; }
    }

    /** A copy of the slots, holding the stacks themselves, so a change to one changes the inventory. */
    public ItemStack[] getContents() { return contents.clone(); }

    public ItemStack getItemInOffHand() { return new ItemStack(Material.AIR); }
}
