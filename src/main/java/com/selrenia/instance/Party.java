package com.selrenia.instance;

import com.selrenia.Main;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Members are kept as UUIDs, while the leader is held as a Player reference that other classes
 * compare with !=.
 */
public class Party {

    // Party Creator

    public Player partyCreator;

    // List of all Players in Party.
    public List<UUID> players;

    // players sent an invite, who may join while the party is closed
    public List<UUID> invited;

    // bool that represents if party is open or closed
    public boolean isOpen;

    // main class instance
    public Main main;



    public Party(Main main, Player partyCreator) {
        this.partyCreator = partyCreator;

        players = new ArrayList<>();
        invited = new ArrayList<>();

        // sends welcome message

        partyCreator.sendMessage(ChatColor.GRAY + "[" + ChatColor.GREEN + partyCreator.getName() + "'s Party" + ChatColor.GRAY + "] " + partyCreator.getName() + " has joined the party (1/12)");
        // The creator is told about the party before being added to the list, so these messages go
        // only to them.
        partyCreator.sendMessage(ChatColor.GRAY + "[" + ChatColor.GREEN + "Party" + ChatColor.GRAY + "] " + ChatColor.GREEN + "Party has been successfully created.");

        // add party creator to the list
        players.add(partyCreator.getUniqueId());

        // closed by default
        isOpen = false;

        this.main = main;
    }

    /**
     *
     * @param player the player to add
     */
    public void addPlayer(Player player) {
        // check if the player is already in there ( just in case )
        if(players.contains(player.getUniqueId())) {
            // Membership is keyed by UUID, so adding the same player twice has no effect.
            player.sendMessage(ChatColor.GREEN + "You are already in this party.");
            return;
        }
        // one party at a time, or a quit would leave them in the other one
        else if(main.getManager().getParty(player) != null) {
            player.sendMessage(ChatColor.RED + "You are already in a party!");
            return;
        }
        // make sure they can join first ( check if its open lol ).
        else if(isOpen == false && !invited.contains(player.getUniqueId())) {
            player.sendMessage(ChatColor.RED + "This party is currently invite-only!");
            return;
        }

        players.add(player.getUniqueId());
        // The broadcast comes after the add, so the new member sees their own join message.
        sendMessage(player.getName() + " has joined the party.");
    }

    /**
     *
     * @param player remove the player
     */
    public void removePlayer(Player player) {
        // Since the player is removed before the broadcast, the leaving player does not see their
        // own leave message.
        players.remove(player.getUniqueId());
        sendMessage(player.getName() + " has left the party.");

        // An empty party removes itself from the manager so getParty never returns it; this
        // happens while Manager.removeParty may be iterating the list.
        if(players.size() == 0) {
            // removes the party from the manager's list once it is empty
            main.getManager().partys.remove(this);
        }
    }

    /**
     *
     * @param message send message to Party
     */
    public void sendMessage(String message) {
        // loop through all players to get their message
        for(UUID uuid : players) {
            // send message
            Bukkit.getPlayer(uuid).sendMessage(ChatColor.GRAY + "[" + ChatColor.GREEN + "Party" + ChatColor.GRAY + "] " + message);
        }
    }

    /**
     * Same as the other sendMessage, but prefixes the sender's name, for example "[Party] name:
     * hi".
     */
    public void sendMessage(Player sender, String message) {
        // loop through all players to get their message
        for(UUID uuid : players) {
            // send message
            Bukkit.getPlayer(uuid).sendMessage(ChatColor.GRAY + "[" + ChatColor.GREEN + "Party" + ChatColor.GRAY + "] " + sender.getName() + ": " + message);
        }
    }

    /**
     *
     * @param player set the player to be the party leader (party creator)
     */
    public void setLeader(Player player) {
        // change the party creator to the new player ( do this when leader quits )
        partyCreator = player;
        // tells the party who the leader is
        sendMessage("Set " + player.getName() + " to party leader.");

    }

    public void setOpen(boolean value) {
        // self explanatory
        isOpen = value;
    }

    public boolean getIsOpen() {
        // self explanatory
        return isOpen;
    }

    public Player getPartyCreator() {
        // self explanatory
        return partyCreator;
    }

    public List<UUID> getPlayers() {
        // self explanatory
        return players;
    }

    public List<UUID> getInvited() {
        // self explanatory
        return invited;
    }


}
