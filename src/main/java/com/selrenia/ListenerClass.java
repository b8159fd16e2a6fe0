package com.selrenia;

import com.selrenia.instance.Party;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class ListenerClass implements Listener {

    private Main main;

    public ListenerClass(Main main) {
        this.main = main;
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {

        // if the player is in the parties list, remove
        if(main.getManager().getParty(event.getPlayer()) != null) {
            // The party is looked up again here because the check above only tested for null, and
            // removePlayer below can drop the party from the manager once it is empty.
            Party party = main.getManager().getParty(event.getPlayer());
            party.removePlayer(event.getPlayer());
            // only hand over leadership if someone is left in the party
            if(party.getPartyCreator() == event.getPlayer() && !party.getPlayers().isEmpty()) {
                // The first remaining UUID becomes leader; it is resolved back to an online Player
                // since leadership is compared by Player reference.
                party.setLeader(Bukkit.getPlayer(party.getPlayers().get(0)));
            }
            }
        }
    }
