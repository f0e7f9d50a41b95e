// Stand-in for the Paper API, not the real one: only what ChairSMP calls.
package org.bukkit;

public enum Material { AIR, CLOCK, PRISMARINE_SHARD }
