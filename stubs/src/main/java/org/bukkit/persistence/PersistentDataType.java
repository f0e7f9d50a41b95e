// Stand-in for the Paper API, not the real one: only what ChairSMP calls.
package org.bukkit.persistence;

/** A type is known by the Java class of the values that it stores. */
public record PersistentDataType<P, C>(Class<C> complexType) {
    public static final PersistentDataType<String, String>   STRING  = new PersistentDataType<>(String.class);
    public static final PersistentDataType<Integer, Integer> INTEGER = new PersistentDataType<>(Integer.class);
    public static final PersistentDataType<Byte, Byte>       BYTE    = new PersistentDataType<>(Byte.class);
}
