package com.selrenia;

import com.selrenia.command.PartyCommand;
import com.selrenia.instance.Manager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin also serves as the executor for the forceJoinParty command, which the invite
 * message's click event runs.
 */
public final class Main extends JavaPlugin implements CommandExecutor{

    public Manager manager;

    @Override
    public void onEnable() {

        // new manager
        manager = new Manager(this);

        // party
        getCommand("party").setExecutor(new PartyCommand(this));

        // listener events
        Bukkit.getServer().getPluginManager().registerEvents(new ListenerClass(this), this);
    }

    @Override
    public void onDisable() {
    }

    public Manager getManager() {
        return manager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(sender instanceof Player) {
            Player player = (Player) sender;


            // The argument names the inviter, so the clicking player joins that inviter's party;
            // addPlayer lets them into a closed party only if they were invited.
            if(command.getName().equalsIgnoreCase("forceJoinParty")) {
                // get party then add, unless the inviter is missing, offline or in no party
                Player inviter = args.length == 0 ? null : Bukkit.getPlayer(args[0]);
                if(inviter != null && getManager().getParty(inviter) != null) {
                    getManager().getParty(inviter).addPlayer(player);
                } else {
                    player.sendMessage(ChatColor.RED + "This player is not in a party!");
                }
            }

        }

        // handled, so the server sends no usage text after this runs
        return true;
    }
}
