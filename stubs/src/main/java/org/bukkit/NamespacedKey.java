// Stand-in for the Paper API, not the real one: only what ChairSMP calls.
package org.bukkit;

public record NamespacedKey(String namespace, String key) {
    @Override
    public String toString() { return namespace + ":" + key; }
}
