// Stand-in for a Paper server, not the real one: it does a server's part for ChairSMP and no more.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads the plugin that plugin.yml on the classpath names, then runs console lines:
 * "NAME /cmd args" as player NAME (who joins on first mention), "op NAME", "inv NAME",
 * and any other line as the console.
 */
public class Server {
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final CommandSender console = new CommandSender("CONSOLE", this);

    /** The plugin's data folder is its name under pluginsFolder. */
    public Server(File pluginsFolder) throws ReflectiveOperationException {
        Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, (String) yml.get("name")));
        for (Object name : ((Map<?, ?>) yml.get("commands")).keySet()) commands.put((String) name, new PluginCommand());
        plugin.onEnable();
    }

    public PluginCommand getPluginCommand(String name) { return commands.get(name); }
    public CommandSender getConsoleSender() { return console; }
    public Player getPlayer(String name) { return players.get(name.toLowerCase()); }
    public Player join(String name) { return players.computeIfAbsent(name.toLowerCase(), k -> new Player(name, this)); }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) { sender.sendMessage("Unknown command."); return false; }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void run(String line) {
        String[] words = line.trim().split("\\s+", 2);
        if (words.length == 2 && words[0].equals("op")) join(words[1]).setOp(true);
        else if (words.length == 2 && words[0].equals("inv")) {
            ItemStack[] contents = join(words[1]).getInventory().getContents();
            for (int i = 0; i < contents.length; i++)
                if (contents[i] != null && !contents[i].isEmpty()) System.out.println("slot " + i + ": " + contents[i]);
        }
        else if (words.length == 2 && words[1].startsWith("/")) dispatchCommand(join(words[0]), words[1].substring(1));
        else dispatchCommand(console, line);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); )
            if (!line.isBlank()) server.run(line);
    }
}
