/*
 * Runs the plugin end to end on StandInServer: each test feeds scripted lines on standard input
 * and compares everything printed to standard output. "/perm Name node" grants a permission,
 * "Name: text" chats or runs a slash command as that player, and a bare "/cmd" runs as the
 * console. The config under plugins/mixer is deleted before each test so that onEnable copies the
 * default again, and set edits it between runs to flip options.
 */
package mixer.dev;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

class MixerTest {
    /**
     * Must be the plugins/<name>/config.yml path that JavaPlugin.init builds, or the cleanup and
     * set would touch a different file.
     */
    static final Path CONFIG = Paths.get("plugins", "mixer", "config.yml");
    static final String PLAY = "dispatched: minecraft:execute Steve ~ ~ ~ minecraft:playsound minecraft:block.note.bell master @a ~0 ~0 ~0 1.0 1.0 0.0\n";
    /**
     * Has no trailing source or newline: tests append " master" while source_all is false, as it
     * is by default, and nothing once it is true.
     */
    static final String STOP = "dispatched: minecraft:execute Steve ~ ~ ~ minecraft:stopsound Steve";
    static final String HELP = "to Steve: §9Usage: /mx <sound|mxlist|mxstop|mxreload>\n";
    static final String LIST = "to Steve: §9Sounds: :bell: :levelup:\n";

    @BeforeEach
    void removeConfig() throws Exception {
        Files.deleteIfExists(CONFIG);
    }

    static InputStream lines(String... lines) throws IOException {
        return new ByteArrayInputStream((String.join("\n", lines) + "\n").getBytes("UTF-8"));
    }

    static String run(String... lines) throws Exception {
        return run(lines(lines));
    }

    /**
     * Each call builds a fresh server that reads until the input ends, so granted permissions and
     * the loaded config are gone between calls; only the config file on disk carries over.
     */
    static String run(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setIn(in);
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            StandInServer.main(new String[0]);
        } finally {
            System.setOut(console);
        }
        return out.toString("UTF-8");
    }

    /**
     * Needs an earlier run so that the default config exists, since readAllBytes throws otherwise.
     */
    static void set(String from, String to) throws IOException {
        Files.write(CONFIG, new String(Files.readAllBytes(CONFIG)).replace(from, to).getBytes());
    }

    @Test
    void chatPlaysTheSoundForPlayersWithPermission() throws Exception {
        // Steve's line is echoed and the bell plays after it, because the listener schedules the
        // sound; Alex lacks mx.bell.chat, is told so first, and his chat is still shown.
        assertEquals("<Steve> hi :bell: there\n" + PLAY + "to Alex: §9No permission.\n<Alex> hi :bell:\n",
                run("/perm Steve mx.bell.chat", "Steve: hi :bell: there", "Alex: hi :bell:"));
    }

    @Test
    void chatRules() throws Exception {
        // Colons with spaces around bell still play it, while an unknown name between colons plays
        // nothing.
        assertEquals("<Steve> : bell :\n" + PLAY + "<Steve> :nope:x\n", run("/perm Steve mx.all.chat", "Steve: : bell :", "Steve: :nope:x"));
        set("noperm_msg_cancel: false", "noperm_msg_cancel: true");
        assertEquals("to Steve: §9No permission.\n", run("Steve: :bell:"));
        set("tell_noperm: true", "tell_noperm: false");
        // With tell_noperm off as well, the same line is neither answered nor cancelled.
        assertEquals("<Steve> :bell:\n", run("Steve: :bell:"));
        set("chat_listener: true", "chat_listener: false");
        assertEquals("<Steve> :bell:\n", run("/perm Steve mx.bell.chat", "Steve: :bell:"));
    }

    @Test
    void commandPlaysTheSoundAndTellsEveryone() throws Exception {
        assertEquals(PLAY + "to all: §5Steve §5played :bell:\n", run("/perm Steve mx.bell.cmd", "Steve: /mx bell"));
    }

    @Test
    void commandRules() throws Exception {
        assertEquals("to Steve: §9Not playable by command.\nto Alex: §9No permission.\nto Steve: §9No such sound.\n",
                run("/perm Steve mx.all.cmd", "Steve: /mx levelup", "Alex: /mx bell", "Steve: /mx nope"));
        set("cmd_action: true", "cmd_action: false");
        assertEquals(PLAY, run("/perm Steve mx.all.cmd", "Steve: /mx bell"));
    }

    @Test
    void listStopAndHelp() throws Exception {
        assertEquals(LIST + STOP + " master\nto Steve: §9Sounds stopped.\n" + HELP + HELP,
                run("Steve: /mx mxlist", "Steve: /mx mxstop", "Steve: /mx", "Steve: /mx a b"));
        set("source_all: false", "source_all: true");
        assertEquals(STOP + "\nto Steve: §9Sounds stopped.\n", run("Steve: /mx mxstop"));
    }

    @Test
    void reloadReadsTheDataFolderAgainForAdminsOnly() throws Exception {
        // Renames Sounds: to New: on disk once the first stream runs out, then returns -1 so the
        // sequence moves on; only the admin's successful reload shows the new key.
        InputStream edit = new InputStream() {
            @Override
            public int read() throws IOException {
                set("Sounds:", "New:");
                return -1;
            }
        };
        assertEquals(LIST + "to Steve: §cOnly admins may reload.\n" + LIST + "to Steve: §aConfig reloaded.\nto Steve: §9New: :bell: :levelup:\n",
                run(new SequenceInputStream(new SequenceInputStream(lines("Steve: /mx mxlist"), edit),
                        lines("Steve: /mx mxreload", "Steve: /mx mxlist", "/perm Steve mx.mxadmin", "Steve: /mx mxreload", "Steve: /mx mxlist"))));
    }

    @Test
    void consoleOnlyLogs() throws Exception {
        assertEquals("[mixer] Players only.\n", run("/mx bell"));
    }
}
