// Stand-in of the Bukkit API; see README.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
    String getName();

    String getDisplayName();

    boolean hasPermission(String name);

    void sendMessage(String message);
}
