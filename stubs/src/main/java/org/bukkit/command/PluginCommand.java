// stand-in of the Bukkit server API: a command from plugin.yml, run by the plug-in itself until
// another executor is set
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

public class PluginCommand extends Command {

    private final String usage;

    private CommandExecutor executor;

    public PluginCommand(String name, String usage, CommandExecutor executor) {
        super(name);
        this.usage = usage;
        this.executor = executor;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /**
     * Runs the command through its executor, and sends the usage when the executor returns false.
     */
    public boolean execute(CommandSender sender, String label, String[] args) {
        // No permission or enabled-plugin check here, unlike Bukkit's PluginCommand.
        boolean success = executor.onCommand(sender, this, label, args);
        if(!success) {
            sender.sendMessage(usage.replace("<command>", label));
        }
        return success;
    }

    /**
     * Completes through the executor where it is a TabCompleter, else with the online players'
     * names that match the last argument.
     */
    public List<String> tabComplete(CommandSender sender, String label, String[] args) {
        List<String> completions = null;
        if(executor instanceof TabCompleter) {
            completions = ((TabCompleter) executor).onTabComplete(sender, this, label, args);
        }
        if(completions == null) {
            List<String> names = new ArrayList<>();
            for(Player player : Bukkit.getOnlinePlayers()) {
                names.add(player.getName());
            }
            completions = StringUtil.copyPartialMatches(args[args.length - 1], names, new ArrayList<String>());
        }
        return completions;
    }
}
