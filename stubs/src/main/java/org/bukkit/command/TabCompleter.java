// stand-in of the Bukkit server API: completes a command's last argument; null leaves it to the
// server
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {

    List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args);
}
