/*
 * Drives the party plug-in end to end as players would: each test starts a new Server, which reads
 * plugin.yml, builds the plug-in's main class and enables it. Named players join on first use and
 * type command lines. Outcomes are checked in two ways: through the messages each Player keeps in
 * order, and through the Manager and Party state reached by casting the server's plug-in to Main.
 * All helpers share the one server field, and a name maps to the same Player while that player is
 * online, so later calls can look up players created earlier.
 */
package com.selrenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selrenia.instance.Manager;
import com.selrenia.instance.Party;

import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each job as a player runs it, through the plug-in loaded from plugin.yml by the stand-in server.
 */
class PartyTest {

    /**
     * Replaced before every test, so players, their messages and the plug-in instance from one
     * test never reach the next; Bukkit's static calls point at the Server built last.
     */
    private Server server;

    @BeforeEach
    void start() throws ReflectiveOperationException {
        // The constructor creates the main class named in plugin.yml by reflection, so a class
        // that is missing or cannot be created fails here with ReflectiveOperationException.
        server = new Server();
    }

    // the named player runs the line, joining first if not online
    private Player run(String name, String line) {
        // Players are keyed by lower-case name, so the same name returns the same Player and its
        // message list keeps growing across calls.
        Player player = server.join(name);
        // The part after the slash is split on spaces: the first word picks the command and the
        // rest become args, so "/party join alice" gives args [join, alice].
        server.dispatch(player, line);
        return player;
    }

    private Manager manager() {
        return ((Main) server.plugin).getManager();
    }

    // alice creates an open party that bob joins
    private Party openParty() {
        run("alice", "/party create");
        run("alice", "/party open");
        run("bob", "/party join alice");
        return manager().getParty(server.join("alice"));
    }

    private static boolean received(Player player, String text) {
        // Matches a substring of any message received so far, so an earlier message can satisfy a
        // later check unless the list is cleared.
        return player.messages.stream().anyMatch(message -> message.contains(text));
    }

    private static String last(Player player) {
        // Throws IndexOutOfBoundsException if the player has received nothing yet.
        return player.messages.get(player.messages.size() - 1);
    }

    @Test
    void onlyErrorPathsAreFollowedByTheUsage() {
        Player alice = run("alice", "/party create");
        assertEquals("§7[§aParty§7] §aParty has been successfully created.", last(alice));

        run("alice", "/party leave");
        run("alice", "/party leave");
        // The second leave fails, so onCommand returns false and PluginCommand.execute sends the
        // usage with <command> replaced by the label, expected to read "/party".
        assertEquals("/party", last(alice));
    }

    @Test
    void createMakesOnePartyLedByItsCreator() {
        Player alice = run("alice", "/party create");
        assertTrue(received(alice, "Party has been successfully created."));
        assertEquals(alice, manager().getParty(alice).getPartyCreator());

        run("alice", "/party create");
        assertTrue(received(alice, "You are already in a party!"));
        // The refused second create must not add a party, so the manager still holds exactly one.
        assertEquals(1, manager().partys.size());
    }

    @Test
    void onlyTheLeaderOpensAndCloses() {
        Party party = openParty();
        assertTrue(party.getIsOpen());

        Player bob = run("bob", "/party close");
        assertTrue(received(bob, "You are not the party leader! Party Leader: alice"));
        assertTrue(party.getIsOpen());

        run("alice", "/party close");
        assertFalse(party.getIsOpen());
        assertTrue(received(bob, "Party is now closed!"));
    }

    @Test
    void joinTakesPlayersIntoOpenPartiesOnly() {
        Player alice = run("alice", "/party create");
        Player bob = run("bob", "/party join alice");
        assertTrue(received(bob, "This party is closed!"));
        assertNull(manager().getParty(bob));

        Player carol = run("carol", "/party join bob");
        assertTrue(received(carol, "This player is not in a party!"));
        Player dave = run("dave", "/party join nobody");
        assertTrue(received(dave, "This player is not in a party!"));

        run("alice", "/party open");
        run("bob", "/party join alice");
        assertEquals(manager().getParty(alice), manager().getParty(bob));
        assertTrue(received(alice, "bob has joined the party."));

        // a member of one party cannot join a second one
        run("carol", "/party create");
        run("carol", "/party open");
        run("bob", "/party join carol");
        assertTrue(received(bob, "You are already in a party!"));
        // Only carol is counted, which shows bob was not added while he is still in alice's party.
        assertEquals(1, manager().getParty(carol).getPlayers().size());
    }

    @Test
    void onlyTheLeaderKicksAndOnlyMembers() {
        Party party = openParty();
        // carol is online but in no party, so she must get the same refusal as the unknown name.
        server.join("carol");

        Player bob = run("bob", "/party kick alice");
        assertTrue(received(bob, "Only the party creator can remove players!"));
        Player alice = run("alice", "/party kick nobody");
        assertTrue(received(alice, "That player is not in your party!"));
        // Cleared because received also matches old messages; without this, the check below would
        // pass on the earlier refusal for "nobody".
        alice.messages.clear();
        run("alice", "/party kick carol");
        assertTrue(received(alice, "That player is not in your party!"));

        run("alice", "/party kick bob");
        assertTrue(received(bob, "alice has kicked you out of their party!"));
        assertFalse(party.getPlayers().contains(bob.getUniqueId()));
        assertTrue(received(alice, "bob has left the party."));
    }

    @Test
    void leaveTellsTheOthersAndTheLastLeaveRemovesTheParty() {
        Party party = openParty();
        Player alice = run("alice", "/party leave");
        assertTrue(received(alice, "You've left the party."));
        Player bob = server.join("bob");
        assertTrue(received(bob, "alice has left the party."));
        // the leader's leave hands leadership on
        assertEquals(bob, party.getPartyCreator());

        run("bob", "/party leave");
        // The last member's leave must remove the party itself, not leave an empty one behind.
        assertTrue(manager().partys.isEmpty());
    }

    @Test
    void chatGoesToTheWholeParty() {
        openParty();
        run("bob", "/party hi all");
        assertTrue(received(server.join("alice"), "bob: hi all"));

        Player carol = run("carol", "/party hello");
        assertTrue(received(carol, "You need to join a party to send a message!"));
    }

    @Test
    void partyAloneSendsTheUsageList() {
        Player alice = run("alice", "/party");
        assertTrue(received(alice, "Invalid please use:"));
        assertTrue(received(alice, "/party create\n/party join\n/party leave"));
    }

    @Test
    void inviteSendsAClickThatRunsForceJoinParty() {
        Player carol = run("carol", "/party invite alice");
        assertTrue(received(carol, "You are not in a party!"));

        Player bob = server.join("bob");
        Player alice = run("alice", "/party create");
        run("alice", "/party invite nobody");
        assertTrue(received(alice, "That player is not online!"));
        run("alice", "/party invite bob");
        assertTrue(received(bob, "has invited you to join their party!"));
        assertTrue(received(bob, "Click here to join! [click: /forceJoinParty alice]"));
    }

    @Test
    void clickingJoinsAClosedPartyOnlyIfInvitedAndAnOpenOne() {
        Player bob = server.join("bob");
        Player alice = run("alice", "/party create");
        run("alice", "/party invite bob");

        // clicking runs the command shown after "[click: "
        String invite = bob.messages.stream().filter(message -> message.contains("[click: ")).findFirst().get();
        // "[click: " is 8 characters long and the message ends with "]", so "... [click:
        // /forceJoinParty alice]" yields "/forceJoinParty alice".
        server.dispatch(bob, invite.substring(invite.indexOf("[click: ") + 8, invite.length() - 1));
        assertEquals(manager().getParty(alice), manager().getParty(bob));
        assertTrue(received(alice, "bob has joined the party."));
        // The join notice is bob's last message, so no usage followed it and the clicked command
        // succeeded.
        assertEquals("§7[§aParty§7] bob has joined the party.", last(bob));

        Player carol = run("carol", "/forceJoinParty alice");
        assertTrue(received(carol, "This party is currently invite-only!"));
        assertNull(manager().getParty(carol));

        run("alice", "/party open");
        run("carol", "/forceJoinParty alice");
        assertEquals(manager().getParty(alice), manager().getParty(carol));

        // a click with no inviter, or one who is offline or in no party, joins nothing
        for(String line : List.of("/forceJoinParty", "/forceJoinParty nobody", "/forceJoinParty dave")) {
            // run joins dave before dispatching, so "dave" names an online player in no party,
            // while "/forceJoinParty" alone gives empty args.
            Player dave = run("dave", line);
            assertEquals("§cThis player is not in a party!", last(dave));
        }
    }

    @Test
    void tabCompletesSubcommandsThenNames() {
        Player alice = server.join("alice");
        server.join("bob");
        // The line splits to [party, c], so args is [c]; the order of the list is the one the
        // plug-in returns.
        assertEquals(List.of("create", "close"), server.tabComplete(alice, "/party c"));
        assertEquals(List.of("bob"), server.tabComplete(alice, "/party invite b"));
        // A split with limit -1 keeps the trailing empty word, so args is [join, ""], and an empty
        // token matches every online name, expected here in join order.
        assertEquals(List.of("alice", "bob"), server.tabComplete(alice, "/party join "));
    }

    @Test
    void quittingLeavesThePartyAndHandsOnLeadership() {
        Party party = openParty();
        Player alice = server.join("alice");
        Player bob = server.join("bob");
        // quit fires PlayerQuitEvent before removing alice, so the plug-in's handler still finds
        // her online while it hands on leadership.
        server.quit(alice);

        assertFalse(party.getPlayers().contains(alice.getUniqueId()));
        assertEquals(bob, party.getPartyCreator());
        assertTrue(received(bob, "Set bob to party leader."));
    }
}
