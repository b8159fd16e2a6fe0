// stand-in of the Bukkit server API: whoever runs a command
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);
}
