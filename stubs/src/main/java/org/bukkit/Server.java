// stand-in of the Bukkit server API: a plain server that loads the plug-in from plugin.yml and
// runs its players' commands, tab completions and quits
package org.bukkit;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    // online players by lower-case name, in the order they joined
    private final Map<String, Player> players = new LinkedHashMap<>();

    // the plug-in's commands by lower-case name
    private final Map<String, PluginCommand> commands = new HashMap<>();

    private final PluginManager pluginManager = new PluginManager();

    public final JavaPlugin plugin;

    /**
     * Starts the server: reads plugin.yml from the class path, creates its main class and a
     * command for each of its commands, then enables the plug-in.
     */
    @SuppressWarnings("unchecked")
    public Server() throws ReflectiveOperationException {
        Bukkit.server = this;
        InputStream description = getClass().getClassLoader().getResourceAsStream("plugin.yml");
        Map<String, Object> yml = new Yaml().load(description);
        plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yml.get("commands");
        for(Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
            String usage = (String) entry.getValue().getOrDefault("usage", "/<command>");
            commands.put(entry.getKey().toLowerCase(), new PluginCommand(entry.getKey(), usage, plugin));
        }
        plugin.onEnable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /**
     * Exact name only, ignoring case; Bukkit's getPlayer also falls back to the closest name that
     * starts with it.
     */
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public Player getPlayer(UUID uuid) {
        for(Player player : players.values()) {
            if(player.getUniqueId().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    /**
     * Returns the online player of this name, who joins first if not online, with a UUID fixed by
     * the name.
     */
    public Player join(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        return players.computeIfAbsent(name.toLowerCase(), key -> new Player(name, uuid));
    }

    /**
     * Runs a line such as "/party create" as the player.
     */
    public void dispatch(Player player, String line) {
        String[] words = line.substring(1).split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        if(command == null) {
            player.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            command.execute(player, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            player.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            e.printStackTrace();
        }
    }

    /**
     * Returns the completions of the last word of a line such as "/party inv", or null for an
     * unknown command or a line with no argument.
     */
    public List<String> tabComplete(Player player, String line) {
        // a trailing space starts an empty last word
        String[] words = line.substring(1).split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        if(command == null || words.length < 2) {
            return null;
        }
        return command.tabComplete(player, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * The player quits: the quit event's handlers run while the player is still online.
     */
    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getName().toLowerCase());
    }
}
