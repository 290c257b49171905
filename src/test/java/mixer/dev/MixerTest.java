package mixer.dev;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

/** Runs the plug-in as the README's start does: the stand-in server loads it and reads the lines. */
class MixerTest {
    static final Path CONFIG = Paths.get("plugins", "mixer", "config.yml");
    static final String PLAY = "dispatched: minecraft:execute Steve ~ ~ ~ minecraft:playsound minecraft:block.note.bell master @a ~0 ~0 ~0 1.0 1.0 0.0";

    @BeforeEach
    void removeConfig() throws Exception {
        Files.deleteIfExists(CONFIG);
    }

    static String run(String... lines) throws Exception {
        return run(new ByteArrayInputStream(String.join("\n", lines).getBytes("UTF-8")));
    }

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

    @Test
    void chatPlaysTheSoundForPlayersWithPermission() throws Exception {
        assertEquals(PLAY + "\n<Steve> hi :bell: there\nto Alex: §9No permission.\n<Alex> hi :bell:\n",
                run("/perm Steve mx.bell.chat", "Steve: hi :bell: there", "Alex: hi :bell:"));
        assertTrue(Files.exists(CONFIG));
    }
}
