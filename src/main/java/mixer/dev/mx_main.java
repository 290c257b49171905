package mixer.dev;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's main class, named in plugin.yml: writes the default config and hooks up the chat
 * listener and the mx command.
 */
public class mx_main extends JavaPlugin {

    @Override
    public void onEnable() {
        // Writes config.yml only when it is absent, so edits made on disk are kept.
        saveDefaultConfig();
        getServer().getPluginManager().registerEvents(new mxchatL(this), this);
        getCommand("mx").setExecutor(new mxcommands(this));
    }
}
