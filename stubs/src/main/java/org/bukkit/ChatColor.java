// stand-in of the Bukkit server API: the colours the plug-in uses, each written as its § code
package org.bukkit;

public enum ChatColor {
    GRAY('7'), GREEN('a'), RED('c'), AQUA('b'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
