// Stand-in of the Bukkit API; see README.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Declares only five of the methods in Bukkit's Server interface.
 */
public interface Server {
    boolean dispatchCommand(CommandSender sender, String commandLine);

    ConsoleCommandSender getConsoleSender();

    PluginManager getPluginManager();

    int broadcastMessage(String message);

    BukkitScheduler getScheduler();
}
