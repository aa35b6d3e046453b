/*
 * Checks the plug-in's config file, timed stacking, radius command and alias, stack-size cap, tab
 * completion and shutdown through a StandInServer's console. Each test calls start, which can
 * first write config.yml into the temporary plugins folder so the plug-in reads it on enable, and
 * then loads target/classes. The console helper clears the captured output before its lines run,
 * so it returns only what those lines printed. Several tests compare the items listing, which
 * gives one line per Item as world, type, amount and x y z.
 */
package de.ralladex.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.StandInServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the plug-in through the stand-in server's console, loaded from the build's classes. */
class RallaDexTest {

    @TempDir
    Path plugins;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInServer server;

    private void start(String config) throws Exception {
        // With null, nothing is written beforehand, so the plug-in must write its own default.
        if (config != null) {
            Files.createDirectories(config().getParent());
            Files.writeString(config(), config);
        }
        // A second start in one test builds a new server over the same plugins folder, which keeps
        // any existing file.
        server = new StandInServer(new PrintStream(out, true, StandardCharsets.UTF_8));
        server.load(Path.of("target/classes"), plugins);
    }

    private Path config() {
        return plugins.resolve("RallaDex/config.yml");
    }

    /** Carries out console lines and returns what they printed. */
    private String console(String... lines) {
        out.reset();
        for (String line : lines) {
            server.console(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    void enableWritesTheDefaultConfigAndKeepsAnExistingOne() throws Exception {
        start(null);
        String written = Files.readString(config());
        assertTrue(written.contains("default-radius: 5.0"));
        assertTrue(written.contains("max-radius: 20.0"));
        assertTrue(written.contains("stack-interval-ticks: 20"));

        start("max-radius: 8\n");
        assertEquals("max-radius: 8\n", Files.readString(config()));
    }

    @Test
    void timerStacksEveryWorldAfterTwentyTicksThenEveryInterval() throws Exception {
        // The interval is 40, yet the first run is expected at tick 20. That run merges 10 and 20
        // at x 0 and x 3 into 30 at x 0, leaves the stack at x 10 apart and joins the nether pair
        // into 10; the next run is expected 40 ticks later.
        start("stack-interval-ticks: 40\n");
        console("drop world STONE 10 0 64 0", "drop world STONE 20 3 64 0", "drop world STONE 5 10 64 0",
                "drop nether STONE 5 0 64 0", "drop nether STONE 5 0 64 4", "tick 19");
        assertEquals(5, console("items").lines().count());

        console("tick 1");
        assertEquals("world STONE 30 0.0 64.0 0.0\nworld STONE 5 10.0 64.0 0.0\nnether STONE 10 0.0 64.0 0.0\n",
                console("items"));

        // The new item at z 1 stays a fourth line through tick 59 and joins the 30 at tick 60.
        console("drop world STONE 1 0 64 1", "tick 39");
        assertEquals(4, console("items").lines().count());
        console("tick 1");
        assertTrue(console("items").startsWith("world STONE 31 0.0 64.0 0.0\n"));
    }

    @Test
    void helpShowsThePlayersRadiusTheDefaultAndTheMaximum() throws Exception {
        start(null);
        console("join Alex world 0 64 0");
        assertTrue(console("run Alex ralladex").contains("Dein Radius:     5.0 Blöcke"));

        console("run Alex ralladex 7");
        String help = console("run Alex ralladex");
        assertTrue(help.contains("Dein Radius:     7.0 Blöcke"));
        assertTrue(help.contains("Standard-Radius: 5.0 Blöcke"));
        assertTrue(help.contains("Max. Radius:     20.0 Blöcke"));
    }

    @Test
    void aliasStacksSimilarItemsInsideTheSphereAroundThePlayer() throws Exception {
        start(null);
        // From Alex at 0 64 0, the stack at 4 64 4 is about 5.66 away, outside a radius-5 sphere
        // but inside its box. So only the stones at 1 64 0 and 0 64 3 merge, into 30 at the first
        // one's place.
        console("join Alex world 0 64 0", "drop world STONE 10 4 64 4", "drop world STONE 10 1 64 0",
                "drop world STONE 20 0 64 3", "drop world DIRT 5 2 64 0");
        String said = console("run Alex as 5");
        assertTrue(said.contains("Radius: 5.0 Blöcke"));
        assertTrue(said.contains("Sofort gestapelt: 1 Item-Gruppen"));
        assertEquals("world STONE 10 4.0 64.0 4.0\nworld STONE 30 1.0 64.0 0.0\nworld DIRT 5 2.0 64.0 0.0\n",
                console("items"));

        // Nothing is left to merge, so the instant-stack count is expected to be left out.
        assertFalse(console("run Alex ralladex 5").contains("Sofort gestapelt"));
    }

    @Test
    void mergedStacksNeverExceedTheMaxStackSize() throws Exception {
        start(null);
        // The 80 stone split into 64 and 16; the stub caps ender pearls at 16, so 10 plus 10
        // become 16 and 4.
        console("join Alex world 0 64 0", "drop world STONE 50 1 64 0", "drop world STONE 30 2 64 0",
                "drop world ENDER_PEARL 10 0 64 1", "drop world ENDER_PEARL 10 0 64 2", "run Alex ralladex 5");
        String items = console("items");
        assertEquals(4, items.lines().count());
        for (String stack : new String[] {"STONE 64 ", "STONE 16 ", "ENDER_PEARL 16 ", "ENDER_PEARL 4 "}) {
            assertTrue(items.contains(stack), stack);
        }
    }

    @Test
    void radiusOutsideOneToTheConfiguredMaximumIsRefusedAndNotStored() throws Exception {
        start("max-radius: 8\n");
        console("join Alex world 0 64 0");
        assertTrue(console("run Alex ralladex abc").contains("Bitte gib eine gültige Zahl an."));
        assertTrue(console("run Alex ralladex 0.5").contains("Der Radius muss mindestens 1 sein."));
        assertTrue(console("run Alex ralladex NaN").contains("Der Radius muss mindestens 1 sein."));
        assertTrue(console("run Alex ralladex 10").contains("Der maximale Radius beträgt 8.0 Blöcke."));
        // The refused values left the default 5.0 in place; 8, equal to the maximum, is allowed.
        assertTrue(console("run Alex ralladex").contains("Dein Radius:     5.0 Blöcke"));
        assertTrue(console("run Alex ralladex 8").contains("Radius: 8.0 Blöcke"));
    }

    @Test
    void consoleIsRefused() throws Exception {
        start(null);
        // The console sender is not a Player, and the exact match shows that only the refusal is
        // printed.
        assertEquals("[console] Dieser Befehl kann nur von Spielern genutzt werden.\n",
                console("run console ralladex 5"));
    }

    @Test
    void tabCompletionSuggestsRadiiForTheFirstArgumentOnly() throws Exception {
        start(null);
        console("join Alex world 0 64 0");
        assertEquals("[1, 3, 5, 10, 15, 20]\n[]\n", console("tab Alex ralladex 1", "tab Alex ralladex 1 2"));
    }

    @Test
    void disableStopsTheTimer() throws Exception {
        start(null);
        console("drop world STONE 1 0 64 0", "drop world STONE 1 1 64 0");
        // Without disable, 40 ticks would pass the first run at tick 20 and merge these two stones
        // 1 block apart.
        server.disable();
        console("tick 40");
        assertEquals(2, console("items").lines().count());
    }
}
