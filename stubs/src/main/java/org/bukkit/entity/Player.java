// stand-in of the Bukkit server API: an online player, one object while online, who keeps and
// prints each message received
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    public String name;

    public UUID uniqueId;

    // every message received, in order
    public List<String> messages;

    public Player(String name, UUID uniqueId) {
        this.name = name;
        this.uniqueId = uniqueId;
        messages = new ArrayList<>();
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + message);
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {

        /**
         * A clickable component arrives as its text followed by its click command, which the
         * player runs to click it.
         */
        public void sendMessage(BaseComponent component) {
            Player.this.sendMessage(component.toPlainText() + " [click: " + component.getClickEvent().getValue() + "]");
        }
    }
}
