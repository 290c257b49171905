// Stand-in of the Bukkit API; see README.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin implements Plugin {
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private Logger logger;
    private Server server;
    private File configFile;
    private FileConfiguration config;

    public final void init(Server server, String name, Iterable<String> commandNames) {
        this.server = server;
        configFile = new File(new File("plugins", name), "config.yml");
        for (String command : commandNames) {
            commands.put(command, new PluginCommand());
        }
        // Prints to standard output instead of the server log, keeping Bukkit's "[name] " prefix.
        logger = new Logger(name, null) {
            @Override
            public void log(LogRecord record) {
                System.out.println("[" + name + "] " + record.getMessage());
            }
        };
    }

    public void onEnable() {
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
                configFile.getParentFile().mkdirs();
                Files.copy(in, configFile.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /**
     * A missing or unreadable file throws here, and no jar defaults are attached; Bukkit logs the
     * error and keeps an empty config.
     */
    public void reloadConfig() {
        try (Reader in = Files.newBufferedReader(configFile.toPath())) {
            config = new FileConfiguration(new Yaml().load(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
