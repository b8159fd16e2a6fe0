package com.selrenia.instance;

import com.selrenia.Main;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Manager {

    // main class
    public Main main;

    // List that contains parties
    public List<Party> partys;

    public Manager(Main main) {
        this.main = main;

        // define party list
        partys = new ArrayList<>();
    }

    public void newParty(Player partyLeader) {
        // add a new party to the list of partys
        partys.add(new Party(main ,partyLeader));
    }

    /**
     * Members are removed one at a time so each removal broadcasts a leave message.
     */
    public void removeParty(Party party) {
        try {
            // a copy, since each removal changes the party's own list
            for(UUID uuid : new ArrayList<>(party.getPlayers())) {
                // get player
                Player player = Bukkit.getPlayer(uuid);

                // remove player
                party.removePlayer(player);
            }
        } catch (ConcurrentModificationException e) {
            // the loop runs over a copy, so removals no longer end it early
        }

        // removePlayer may already have taken the party out of the list when it emptied; removing
        // it again has no effect.
        partys.remove(party);
    }

    /**
     * Returns the first party whose members include this player's UUID, or null. A null player
     * throws.
     */
    public Party getParty(Player player) {
        // loop through partys and players to see if the player is in the party

        for(Party party : partys) {
            if(party.getPlayers().contains(player.getUniqueId())) {
                return party;
            }
        }
        return null;
    }
}
