// stand-in of the Bukkit server API: the console that starts the stand-in server and lets a person
// type as players, a line each: "<name> /<command> [args]", "<name> tab /<command> [args]" or
// "<name> quit"
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.bukkit.entity.Player;

public class Console {

    private static final String HELP = "Type <name> /<command> [args], <name> tab /<command> [args] or <name> quit";

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while((line = input.readLine()) != null) {
            String[] words = line.split(" ", 2);
            if(words.length < 2) {
                System.out.println(HELP);
                continue;
            }
            Player player = server.join(words[0]);
            if(words[1].equals("quit")) {
                server.quit(player);
            } else if(words[1].startsWith("tab /")) {
                System.out.println("[" + player.getName() + "] completions: " + server.tabComplete(player, words[1].substring(4)));
            } else if(words[1].startsWith("/")) {
                server.dispatch(player, words[1]);
            } else {
                System.out.println(HELP);
            }
        }
        server.plugin.onDisable();
    }
}
