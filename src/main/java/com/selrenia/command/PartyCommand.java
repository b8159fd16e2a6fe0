/*
 * Runs the /party command and its tab completion for players. Each subcommand first finds the
 * sender's party through Manager.getParty, which scans every party for the player's UUID, then
 * acts on that Party object, and most replies go out through Party.sendMessage to every member.
 * Invite adds the target's UUID to the party's invited list and sends a clickable line that runs
 * /forceJoinParty with the inviter's name, which Main.onCommand turns into Party.addPlayer on the
 * inviter's current party. Any unknown first word is sent as a party chat message. Returning false
 * makes the server follow the red error with the command's usage text.
 */
package com.selrenia.command;

import com.selrenia.Main;
import com.selrenia.instance.Party;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

/**
 * One instance serves the party command as its executor, built in Main.onEnable with the plugin so
 * it reaches the single shared Manager.
 */
public class PartyCommand implements CommandExecutor, TabCompleter {

    private Main main;
    public PartyCommand(Main main) {
        this.main = main;
    }

    /**
     * Console and other non-player senders skip every branch and still get true, so nothing is
     * sent to them.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(sender instanceof Player) {
            Player player = (Player) sender;

            if(command.getName().equalsIgnoreCase("party")) {
                if(args.length >= 1) {
                    // A Java string switch compares case-sensitively, so "/party Create" matches
                    // no case and is sent as the chat message "Create".
                    switch (args[0]) {
                        case "create":
                            // The Party constructor adds the creator as the first member, so a
                            // later getParty for this player finds the new party.
                            if(main.getManager().getParty(player) == null) {
                                // create a party
                                main.getManager().newParty(player);
                            } else {
                                player.sendMessage(ChatColor.RED + "You are already in a party!");
                                player.sendMessage(ChatColor.RED + "Do /party leave to leave.");
                                return false;
                            }
                            break;
                            
                        case "leave":
                            // check if in party already
                            if(main.getManager().getParty(player) != null) {
                                // A size of one means the sender is the only member, so
                                // removeParty takes them out and drops the whole party from the
                                // manager's list.
                                if(main.getManager().getParty(player).getPlayers().size() == 1) {
                                    // our party has one member... at this point we are the last.
                                    // do a full party obliteration
                                    main.getManager().removeParty(main.getManager().getParty(player));
                                } else {
                                    Party party = main.getManager().getParty(player);
                                    // removePlayer drops the UUID before broadcasting, so "has
                                    // left" reaches only the remaining members; the leaver gets
                                    // the gray line after the switch instead.
                                    party.removePlayer(player);
                                    // a leaving leader hands leadership on, as a leader who quits does
                                    if(party.getPartyCreator() == player) {
                                        // The list held at least two members before the removal,
                                        // so index 0 exists; it is the earliest remaining joiner,
                                        // e.g. [A, B, C] with A leaving gives B the lead.
                                        party.setLeader(Bukkit.getPlayer(party.getPlayers().get(0)));
                                    }
                                }
                            } else {
                                player.sendMessage(ChatColor.RED + "You are not in a party!");
                                return false;
                            }
                            player.sendMessage(ChatColor.GRAY + "You've left the party.");
                            break;
                            
                        case "open":
                            if(main.getManager().getParty(player) == null) {
                                player.sendMessage(ChatColor.RED + "You are not in a party!");
                                return false;
                            }// check if they are party leader
                            else if(main.getManager().getParty(player).getPartyCreator() != player) {
                                player.sendMessage(ChatColor.GREEN + "You are not the party leader! Party Leader: " + main.getManager().getParty(player).getPartyCreator().getName());
                                return false;
                            }

                            // Only the leader can change this flag; addPlayer reads it on every
                            // join, and lets invited players in while it is closed.
                            main.getManager().getParty(player).setOpen(true);
                            // The one-argument sendMessage adds only the [Party] prefix, with no
                            // sender name, and reaches every member including the leader.
                            main.getManager().getParty(player).sendMessage(ChatColor.GREEN + "Party is now open! Others can join and leave at will.");
                            break;
                            
                        case "close":
                            if(main.getManager().getParty(player) == null) {
                                player.sendMessage(ChatColor.RED + "You are not in a party!");
                                return false;
                            }// check if they are party leader
                            else if(main.getManager().getParty(player).getPartyCreator() != player) {
                                player.sendMessage(ChatColor.GREEN + "You are not the party leader! Party Leader: " + main.getManager().getParty(player).getPartyCreator().getName());
                                return false;
                            }

                            main.getManager().getParty(player).setOpen(false);
                            main.getManager().getParty(player).sendMessage(ChatColor.GREEN + "Party is now closed! To invite others do /party invite");
                            break;

                        // With any count other than two arguments the case breaks silently and
                        // returns true, so "/party join" alone shows nothing. It turns closed
                        // parties away before addPlayer can consult the invited list, so an
                        // invited player joins a closed party by clicking the invite rather than
                        // through this case.
                        case "join":
                            // make sure there are enough args
                            if(args.length == 2) {
                                // Bukkit.getPlayer returns null for names that are not online, who
                                // are in no party either.
                                Player playerToJoin = Bukkit.getPlayer(args[1]);
                                // The null test comes first because getParty reads the player's
                                // UUID, and a name that is not online gives no Player object.
                                if(playerToJoin == null || main.getManager().getParty(playerToJoin) == null) {
                                    player.sendMessage(ChatColor.RED + "This player is not in a party!");
                                    return false;
                                } else {
                                    // grab the party and dig in
                                    Party party = main.getManager().getParty(playerToJoin);
                                    // check if the party you are trying to join is open first
                                    if(party.isOpen) {
                                        // let them join
                                        party.addPlayer(player);
                                    } else {
                                        // No false here, so a closed party shows only this line
                                        // and no usage text.
                                        player.sendMessage(ChatColor.RED + "This party is closed!");
                                    }

                                }
                            }
                            break;

                        case "kick":
                            // Needs exactly the target's name; other argument counts fall through
                            // to break without a message.
                            if(args.length == 2) {
                                Player kickedPlayer = Bukkit.getPlayer(args[1]);

                                // The checks run in order: sender in a party, target online and in
                                // the very same Party object, then sender is leader, so each
                                // refusal names the first rule broken.
                                if(main.getManager().getParty(player) == null) {
                                    // your not even in none
                                    player.sendMessage(ChatColor.RED + "You are not in a party!");
                                    return false;
                                } else if(kickedPlayer == null || main.getManager().getParty(kickedPlayer) != main.getManager().getParty(player)) {
                                    // they arent in your party
                                    player.sendMessage(ChatColor.RED + "That player is not in your party!");
                                    return false;
                                } else if(main.getManager().getParty(player).getPartyCreator() != player) {
                                    // you arent the party creator
                                    player.sendMessage(ChatColor.RED + "Only the party creator can remove players!");
                                    return false;
                                }

                                // The notice goes out before the removal, since removePlayer only
                                // messages those still listed and the kicked player would
                                // otherwise learn nothing; if the party is left empty,
                                // removePlayer also drops it from the manager.
                                kickedPlayer.sendMessage(ChatColor.RED + main.getManager().getParty(player).getPartyCreator().getName() + " has kicked you out of their party!");
                                main.getManager().getParty(player).removePlayer(kickedPlayer);

                            }
                            break;

                        case "invite":

                            // check if in party already
                            if(main.getManager().getParty(player) == null) {
                                player.sendMessage(ChatColor.RED + "You are not in a party!");
                                return false;
                            }
                            // A bare "/party invite" breaks and returns true, with no message,
                            // after the party check has already passed.
                            if(args.length != 2) {
                                break;
                            }
                            // get player
                            Player playerToInvite = Bukkit.getPlayer(args[1]);
                            if(playerToInvite == null) {
                                player.sendMessage(ChatColor.RED + "That player is not online!");
                                return false;
                            }
                            // the invited player may join even while the party is closed
                            main.getManager().getParty(player).getInvited().add(playerToInvite.getUniqueId());
                            // sending the text component
                            playerToInvite.sendMessage(ChatColor.GREEN + "-----------------------------------------------------");
                            // Two blank lines on each side set the invite apart from surrounding
                            // chat.
                            playerToInvite.sendMessage("");
                            playerToInvite.sendMessage("");
                            playerToInvite.sendMessage("     " + ChatColor.AQUA + player.getName() + ChatColor.WHITE + " has invited you to join their party!");


                            // text component (clickable)
                            TextComponent textComponent = new TextComponent(ChatColor.AQUA + "     Click here to join!");
                            // Hovering shows the inviter's name before the player commits to the
                            // click.
                            textComponent.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text("Join " + player.getName() + "'s party!")));
                            // RUN_COMMAND makes the invited player's client send "/forceJoinParty
                            // <inviter>", so the join is resolved from the inviter's party at
                            // click time, not when the invite was sent.
                            textComponent.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/forceJoinParty " + player.getName()));

                            // sending both
                            playerToInvite.spigot().sendMessage(textComponent);

                            playerToInvite.sendMessage("");
                            playerToInvite.sendMessage("");
                            playerToInvite.sendMessage(ChatColor.GREEN + "-----------------------------------------------------");

                            break;


                        // Reached by every first word not matched above, including typos of
                        // subcommands; args[0] is part of the message, so "/party hello all" sends
                        // "hello all".
                        default:
                            // they are sending a message
                            if(main.getManager().getParty(player) == null) {
                                player.sendMessage(ChatColor.RED + "You need to join a party to send a message!");
                                return false;
                            }

                            // The two-argument sendMessage puts the sender's name after the
                            // [Party] prefix for every member, the sender included.
                            main.getManager().getParty(player).sendMessage(player, getMessage(args, 0));
                            break;
                    }
                } else {
                    // invalid command send help
                    sendInvalid(player);
                }
            }
        }

        // error paths return false above, so the server sends the usage only for them
        return true;
    }

    /**
     * Suggests subcommands for the first word and online names for invite and join; any other
     * position returns null, which Bukkit treats as a request for its default online-player
     * completion.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        if(command.getName().equalsIgnoreCase("party")) {

            if(args.length == 1) {
                List<String> arguments = Arrays.asList("create",  "leave", "open", "close", "invite", "join", "kick");


                // copyPartialMatches keeps entries that start with the typed text, ignoring case,
                // e.g. "cl" gives ["close"] and "" gives all seven.
                return StringUtil.copyPartialMatches(args[0], arguments, new ArrayList<String>());
            }
            // player names for invite and join
            else if(args.length == 2 && (args[0].equalsIgnoreCase("invite") || (args[0].equalsIgnoreCase("join")))){
                // Built on each keystroke from the current online list, so names stay current.
                List<String> allPlayerList = new ArrayList<>();
                for (Player p : Bukkit.getOnlinePlayers()) {
                    allPlayerList.add(p.getName());
                }

                return StringUtil.copyPartialMatches(args[1], allPlayerList, new ArrayList<String>());

            }
        }
        return null;
    }

    /**
     * Joins args from index onward with single spaces, e.g. ["hi", "there"] builds "hi there " and
     * is cut to "hi there". At least one word must exist from index, or setLength gets -1 and
     * throws; the default case always passes index 0 with one or more args.
     */
    public String getMessage(String[] args, int index) {
        StringBuilder input = new StringBuilder();
        for (int i = index; i < args.length; i++) {
            // adds a space so the words dont smack into each other
            input.append(args[i]).append(" ");
        }
        //gets rid of extra non necessary space at the end
        input.setLength(input.length() - 1);
        return input.toString();
    }

    /**
     * Shown only when /party has no arguments, as one chat message whose newlines print each
     * subcommand on its own line, all in red as the color code carries over.
     */
    public void sendInvalid(Player player) {

        player.sendMessage(ChatColor.RED + "Invalid please use:");

        player.sendMessage(ChatColor.RED + "/party create\n" +
                "/party join\n" +
                "/party leave\n" +
                "/party open\n" +
                "/party close\n" +
                "/party invite\n" +
                "/party kick"
        );
    }

}
