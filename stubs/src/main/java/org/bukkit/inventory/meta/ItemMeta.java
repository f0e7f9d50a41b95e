// Stand-in for the Paper API, not the real one: only what ChairSMP calls.
package org.bukkit.inventory.meta;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta {
    private Component displayName;
    private Integer customModelData;
    private final PersistentDataContainer data = new PersistentDataContainer();

    public void displayName(Component name) { displayName = name; }
    public void setCustomModelData(Integer data) { customModelData = data; }
    /**
     * Unset gives null here; Bukkit's returns int and throws when none is set.
     */
    public Integer getCustomModelData() { return customModelData; }
    public PersistentDataContainer getPersistentDataContainer() { return data; }

    @Override
    public String toString() {
        String name = displayName == null ? null : PlainTextComponentSerializer.plainText().serialize(displayName);
        return "name=\"" + name + "\" model=" + customModelData + " data=" + data;
    }
}
