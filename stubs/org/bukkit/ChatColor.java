// Stand-in of the Bukkit API; see README.
package org.bukkit;

public enum ChatColor {
    /**
     * Only four of Bukkit's colors exist in this stub.
     */
    DARK_PURPLE('5'), BLUE('9'), GREEN('a'), RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}
