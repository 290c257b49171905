/*
 * Handles the plugin's command for players: one argument runs either a built-in action or plays a
 * named sound, and any other argument count shows the help text. The built-ins list sounds, reload
 * the config with admin permission, or stop sounds. Any other word is looked up as "sounds.<key>"
 * and must exist, allow command use and be permitted before a console playsound command is
 * dispatched. That sound can then be announced to all players. Console senders only get a message
 * logged.
 */
package mixer.dev;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class mxcommands implements CommandExecutor {

    mx_main plugin;

    public mxcommands(mx_main instance) {
        plugin = instance;
    }

    /**
     * The method returns true on every path, so Bukkit never shows the command's usage text, even
     * for wrong input.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (sender instanceof Player) {
            // All message strings are read before any action runs, so "mxreload" confirms with
            // reload_msg as it was before reloadConfig.
            String help_msg = plugin.getConfig().getString("mx.help_msg");
            String action_msg_header = plugin.getConfig().getString("mx.action_msg_header");
            String action_msg_back = plugin.getConfig().getString("mx.action_msg_back");
            String wrong_msg = plugin.getConfig().getString("mx.wrong_msg");
            String stop_msg = plugin.getConfig().getString("mx.stop_msg");
            String reload_msg = plugin.getConfig().getString("mx.reload_msg");
            String no_perm = plugin.getConfig().getString("mx.no_perm");
            String no_perm_adm = plugin.getConfig().getString("mx.no_perm_adm");
            String no_allowed = plugin.getConfig().getString("mx.no_allowed");
            String clear_source = plugin.getConfig().getString("mx.clear_source");
            Boolean cmd_action = plugin.getConfig().getBoolean("mx.boolean.cmd_action");
            Boolean source_all = plugin.getConfig().getBoolean("mx.boolean.source_all");
            Player player = (Player) sender;
            // Only exactly one argument is handled. No arguments, or two or more, falls to the
            // help message.
            if (args.length == 1) {
                switch (args[0]) {
                    case "mxlist": {
                        String sound_list = plugin.getConfig().getString("mx.sound_list");
                        player.sendMessage(ChatColor.BLUE + sound_list);
                        return true;
                    }
                    case "mxreload": {
                        if (player.hasPermission("mx.mxadmin")) {
                            plugin.reloadConfig();
                            player.sendMessage(ChatColor.GREEN + reload_msg);
                        } else {
                            player.sendMessage(ChatColor.RED + no_perm_adm);
                        }
                        return true;
                    }
                    case "mxstop":
                        // With source_all, stopsound gets no category and stops every sound for
                        // the player. Otherwise only the clear_source category is stopped.
                        if (source_all) {
                            plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), "minecraft:execute " + player.getName() + " ~ ~ ~ minecraft:stopsound " + player.getName());
                        } else {
                            plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), "minecraft:execute " + player.getName() + " ~ ~ ~ minecraft:stopsound " + player.getName() + " " + clear_source);
                        }
                        player.sendMessage(ChatColor.BLUE + stop_msg);

                        return true;
                }

                // Each built-in returns early, so any other argument reaches this point and is
                // treated as a sound key.
                Boolean sdex = plugin.getConfig().getBoolean("sounds." + args[0] + ".exists");
                if (sdex) {
                    // media.cmd lets one sound entry be usable from chat but refused here with
                    // no_allowed.
                    Boolean cmdallwd = plugin.getConfig().getBoolean("sounds." + args[0] + ".media.cmd");
                    if (cmdallwd) {
                        String sp = plugin.getConfig().getString("sounds." + args[0] + ".sp");
                        // As in chat, the per-sound permission or the shared "sp" group permission
                        // is accepted, but with the ".cmd" suffix instead of ".chat".
                        if (player.hasPermission("mx." + args[0] + ".cmd") || player.hasPermission("mx." + sp + ".cmd")) {
                            String sd = plugin.getConfig().getString("sounds." + args[0] + ".sd");
                            String sc = plugin.getConfig().getString("sounds." + args[0] + ".sc");
                            String pl = plugin.getConfig().getString("sounds." + args[0] + ".pl");
                            int rx = plugin.getConfig().getInt("sounds." + args[0] + ".rx");
                            int ry = plugin.getConfig().getInt("sounds." + args[0] + ".ry");
                            int rz = plugin.getConfig().getInt("sounds." + args[0] + ".rz");
                            float vl = (float) plugin.getConfig().getDouble("sounds." + args[0] + ".vl");
                            float pt = (float) plugin.getConfig().getDouble("sounds." + args[0] + ".pt");
                            float mv = (float) plugin.getConfig().getDouble("sounds." + args[0] + ".mv");
                            // The command is dispatched directly here, while the chat path goes
                            // through the scheduler.
                            plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), "minecraft:execute " + player.getName() + " ~ ~ ~ minecraft:playsound " + sd + " " + sc + " @" + pl + " ~" + rx + " ~" + ry + " ~" + rz + " " + vl + " " + pt + " " + mv);
                            if (cmd_action) {
                                // For key "boom" and a player shown as "Steve", %j becomes "Steve"
                                // and %s becomes ":boom:", matching the chat syntax. The broadcast
                                // joins header and back.
                                action_msg_header = action_msg_header.replace("%j", player.getDisplayName());
                                action_msg_back = action_msg_back.replace("%s", ":" + args[0] + ":");
                                Bukkit.broadcastMessage(ChatColor.DARK_PURPLE + action_msg_header + ChatColor.DARK_PURPLE + action_msg_back);
                            }
                        } else {
                            player.sendMessage(ChatColor.BLUE + no_perm);
                        }
                    } else {
                        player.sendMessage(ChatColor.BLUE + no_allowed);
                    }
                } else {
                    player.sendMessage(ChatColor.BLUE + wrong_msg);
                }
            } else {
                player.sendMessage(ChatColor.BLUE + help_msg);
            }
        } else {
            // Console and other non-player senders get no action. The configured console message
            // is only written to the server log.
            String console_msg = plugin.getConfig().getString("mx.console_msg");
            plugin.getLogger().info(console_msg);
        }
        return true;
    }
}
