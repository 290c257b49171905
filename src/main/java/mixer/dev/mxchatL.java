/*
 * Plays configured sounds when a chat message names a sound key between two colons, such as
 * ":boom:". On each chat event it reads the config, takes the key from the message, checks that a
 * "sounds.<key>" entry exists and that the sender holds a permission for it. It then schedules a
 * console playsound command with that entry's values. A sender without permission can get a
 * no-permission message, and the chat message can be cancelled.
 */
package mixer.dev;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class mxchatL implements Listener {

    mx_main plugin;

    public mxchatL(mx_main instance) {
        plugin = instance;
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        // The flag is read from the config on every chat event, so a config reload changes the
        // behaviour from the next message on.
        Boolean chatL = plugin.getConfig().getBoolean("mx.boolean.chat_listener");
        if (chatL) {
            // Whitespace is stripped before parsing, so "hey : boom : x" and "hey:boom:x" select
            // the same key.
            String mxchS = event.getMessage().replaceAll("\\s+", "");
            if (mxchS.contains(":")) {
                // Trace for "hey:boom:x": the first split gives ["hey", "boom:x"], the second
                // gives ["boom", "x"], so the key is "boom". A message with fewer than two colons
                // is ignored.
                String[] mxchtst = mxchS.split(":", 2);
                if (mxchtst[1].contains(":")) {
                    String[] mxchP = mxchtst[1].split(":", 2);
                    Boolean sdex = plugin.getConfig().getBoolean("sounds." + mxchP[0] + ".exists");
                    if (sdex) {
                        String sp = plugin.getConfig().getString("sounds." + mxchP[0] + ".sp");
                        Player texter = event.getPlayer();
                        // Either the per-sound permission or the one for the entry's shared "sp"
                        // group is enough.
                        if (texter.hasPermission("mx." + mxchP[0] + ".chat") || texter.hasPermission("mx." + sp + ".chat")) {
                            String sd = plugin.getConfig().getString("sounds." + mxchP[0] + ".sd");
                            String sc = plugin.getConfig().getString("sounds." + mxchP[0] + ".sc");
                            String pl = plugin.getConfig().getString("sounds." + mxchP[0] + ".pl");
                            int rx = plugin.getConfig().getInt("sounds." + mxchP[0] + ".rx");
                            int ry = plugin.getConfig().getInt("sounds." + mxchP[0] + ".ry");
                            int rz = plugin.getConfig().getInt("sounds." + mxchP[0] + ".rz");
                            float vl = (float) plugin.getConfig().getDouble("sounds." + mxchP[0] + ".vl");
                            float pt = (float) plugin.getConfig().getDouble("sounds." + mxchP[0] + ".pt");
                            float mv = (float) plugin.getConfig().getDouble("sounds." + mxchP[0] + ".mv");
                            // Runs as console so players need no command permission; the sound
                            // plays at the sender's position through execute, on the main thread.
                            plugin.getServer().getScheduler().runTask(plugin, () -> plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), "minecraft:execute " + texter.getName() + " ~ ~ ~ minecraft:playsound " + sd + " " + sc + " @" + pl + " ~" + rx + " ~" + ry + " ~" + rz + " " + vl + " " + pt + " " + mv));
                        } else {
                            // The cancel check is nested under tell_noperm, so the message is only
                            // cancelled when the no-permission notice is also sent.
                            Boolean tell_noperm = plugin.getConfig().getBoolean("mx.boolean.tell_noperm");
                            if (tell_noperm) {
                                String txt_noperm = plugin.getConfig().getString("mx.no_perm");
                                texter.sendMessage(ChatColor.BLUE + txt_noperm);
                                if (plugin.getConfig().getBoolean("mx.boolean.noperm_msg_cancel")) {
                                    event.setCancelled(true);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
