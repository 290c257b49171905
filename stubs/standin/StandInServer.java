// Stand-in of a Minecraft server that loads the plug-in; see README.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.FutureTask;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
    };
    private final Map<String, StandInPlayer> players = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Runnable> tasks = new ArrayList<>();
    private final Thread mainThread = Thread.currentThread();
    private JavaPlugin plugin;

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        Bukkit.setServer(server);
        server.load();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            server.input(line);
            // Scheduled tasks run after each input line, not on the next server tick.
            server.tasks.forEach(Runnable::run);
            server.tasks.clear();
        }
    }

    @SuppressWarnings("unchecked")
    private void load() throws Exception {
        Map<String, Object> description = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, (String) description.get("name"), ((Map<String, Object>) description.get("commands")).keySet());
        plugin.onEnable();
    }

    private void input(String line) throws Exception {
        int colon = line.indexOf(": ");
        if (line.startsWith("/perm ")) {
            String[] words = line.split(" ");
            player(words[1]).permissions.add(words[2]);
        } else if (line.startsWith("/")) {
            dispatchCommand(console, line.substring(1));
        } else if (colon < 0) {
            System.out.println("unknown input: " + line);
        } else if (line.startsWith("/", colon + 2)) {
            dispatchCommand(player(line.substring(0, colon)), line.substring(colon + 3));
        } else {
            // Chat comes in on a thread of its own.
            FutureTask<Object> chat = new FutureTask<>(() -> {
                chat(player(line.substring(0, colon)), line.substring(colon + 2));
                return null;
            });
            new Thread(chat).start();
            chat.get();
        }
    }

    private StandInPlayer player(String name) {
        return players.computeIfAbsent(name, StandInPlayer::new);
    }

    private void chat(Player player, String message) throws Exception {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                // Handlers run in registration order, with no priorities and no ignoreCancelled.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
        if (!event.isCancelled()) {
            System.out.println("<" + player.getName() + "> " + message);
        }
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (Thread.currentThread() != mainThread) {
            throw new IllegalStateException("dispatch off the main thread");
        }
        String[] words = commandLine.split(" ");
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) {
            // Commands the plugin does not own are only printed, not run as vanilla commands would
            // be.
            System.out.println("dispatched: " + commandLine);
            return true;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    @Override
    public int broadcastMessage(String message) {
        System.out.println("to all: " + message);
        // Prints one line and counts every player seen so far; Bukkit sends the message to each
        // subscribed user, the console included, and counts those.
        return players.size();
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        tasks.add(task);
        // Returns null where Bukkit returns the scheduled task.
        return null;
    }

    private static class StandInPlayer implements Player {
        private final String name;
        private final Set<String> permissions = new HashSet<>();

        StandInPlayer(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getDisplayName() {
            return name;
        }

        @Override
        public boolean hasPermission(String node) {
            // Only nodes granted with /perm count; Bukkit also applies op status and permission
            // defaults.
            return permissions.contains(node);
        }

        @Override
        public void sendMessage(String message) {
            System.out.println("to " + name + ": " + message);
        }
    }
}
