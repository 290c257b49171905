// Stand-in of the Bukkit API; see README.
package org.bukkit;

public final class Bukkit {
    private static Server server;

    /**
     * Unlike Bukkit, which throws once a server is set, a later call here replaces it.
     */
    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static int broadcastMessage(String message) {
        return server.broadcastMessage(message);
    }
}
