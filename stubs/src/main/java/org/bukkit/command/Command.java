// Stand-in for the Paper API, not the real one: only what ChairSMP calls.
package org.bukkit.command;

public abstract class Command {
    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
