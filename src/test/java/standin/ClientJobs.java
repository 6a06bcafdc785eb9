/*
 * Drives one loader build end to end: each test starts the client through Launch.start, feeds it
 * text commands such as tick, screen, press and slide, and checks what it prints to standard
 * output. The key file named by WOOTING_STANDIN_KEYS sets the key depths and device the client
 * sees; tests rewrite or delete it between commands. Before each test the keys are reset to two,
 * the relative config directory is removed and the client is started. Subclasses choose the build,
 * the class holding the game instance and the config file.
 */
package standin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.boot.Launch;

/** The jobs of one build, through the stand-in client as it loads and plays the mod. */
abstract class ClientJobs {
    /**
     * Read when the class loads; the variable must be set, since Path.of rejects null.
     */
    static final Path KEYS = Path.of(System.getenv("WOOTING_STANDIN_KEYS"));

    /**
     * Command sink returned by Launch.start; each string passed is one input line.
     */
    private Consumer<String> client;
    /**
     * Everything printed during the latest start, checked by load.
     */
    private String loaded;

    abstract String build();

    abstract String minecraftClass();

    abstract Path configFile();

    @BeforeEach
    void start() throws Exception {
        keys("0x1A 0.63", "0x04 0.25");
        if (Files.exists(Path.of("config"))) {
            try (Stream<Path> files = Files.walk(Path.of("config"))) {
                // Reverse sorted order deletes files before their parent directories, so no saved
                // config survives into the test.
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
        restart();
    }

    /** The next start of the game, with what the last one saved. */
    private void restart() throws Exception {
        // Replaces the sink, so later play calls reach the new start, which reads what the
        // previous one saved.
        loaded = output(() -> client = Launch.start(build()));
    }

    private String play(String... lines) {
        // Output of all lines, fed one at a time in order.
        return output(() -> Stream.of(lines).forEach(client));
    }

    static void keys(String... lines) throws IOException {
        // Overwrites the key file with one "code depth" pair per line.
        Files.write(KEYS, List.of(lines));
    }

    private interface Action {
        void run() throws Exception;
    }

    /**
     * Captures System.out during the action and restores it even on failure; a checked exception
     * becomes an AssertionError carrying it.
     */
    private static String output(Action action) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            action.run();
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    private Object game(String className, String member) throws ReflectiveOperationException {
        // Loads the class through the client's class loader, so the field read is the one the
        // running client uses; reads it as a static field.
        var field = client.getClass().getClassLoader().loadClass(className).getDeclaredField(member);
        field.setAccessible(true);
        return field.get(null);
    }

    @Test
    void load() {
        assertTrue(loaded.contains("HE-Keyboard loaded"), loaded);
        assertTrue(Files.exists(configFile()));
    }

    @Test
    void sdkAndDevices() throws IOException {
        // The first tick brings the SDK up and draws the HUD row for 0x1A.
        String first = play("tick");
        assertTrue(first.contains("SDK initialised. 1 device(s) connected."), first);
        assertTrue(first.contains("\"W     0.63\""), first);
        // Without the key file the device goes away: after two ticks the list is 0 and no HUD box
        // is drawn.
        Files.delete(KEYS);
        String unplugged = play("tick", "tick");
        assertTrue(unplugged.contains("device list now 0."), unplugged);
        assertFalse(unplugged.contains("fill"), unplugged);
        // Writing the file again brings the device back with the new depth.
        keys("0x1A 0.40");
        String plugged = play("tick", "tick");
        assertTrue(plugged.contains("device list now 1.") && plugged.contains("\"W     0.40\""), plugged);
    }

    @Test
    void analogMovement() {
        // Forward and left take the raw depths 0.63 and 0.25.
        assertTrue(play("tick W A").contains("forward 0.630 left 0.250"));
        // Sneaking scales both by 0.3: 0.63 * 0.3 = 0.189 and 0.25 * 0.3 = 0.075.
        assertTrue(play("sneak W A").contains("forward 0.189 left 0.075"));
    }

    @Test
    void forwardImpulseAndSprint() throws IOException {
        keys("0x1A 0.63");
        // Forward at 0.63 alone gives forward impulse and allows sprinting.
        assertTrue(play("tick W").contains("forward 0.630 left 0.000 hasForwardImpulse true canStartSprinting true"));
        keys("0x1A 0.63", "0x16 0.20");
        // The 0x16 depth is taken from forward, 0.63 - 0.20 = 0.430, and both flags turn false.
        assertTrue(play("tick W S").contains("forward 0.430 left 0.000 hasForwardImpulse false canStartSprinting false"));
    }

    @Test
    void hudOverlay() throws IOException {
        // 0x08 at 0.05 is under the default 0.1 threshold and not drawn; rows sit 10 apart in
        // ascending code order and the unnamed 0x64 shows as hex.
        keys("0x1A 0.63", "0x64 0.5", "0x04 0.25", "0x08 0.05");
        assertEquals(List.of(
                "fill 353,196 to 421,234 #80000000",
                "text \"A     0.25\" at 357,200 #FFFFFFFF",
                "text \"W     0.63\" at 357,210 #FFFFFFFF",
                "text \"0x64  0.50\" at 357,220 #FFFFFFFF"),
                play("tick").lines().filter(line -> line.startsWith("fill") || line.startsWith("text")).toList());
    }

    @Test
    void configScreen() throws IOException {
        // The screen shows runtime and device state with colour tags and numbers its five widgets
        // in order.
        String screen = play("tick", "screen");
        for (String shown : List.of("screen: HE-Keyboard", "SDK runtime: [GREEN]loaded[/]",
                "Devices connected: [GREEN]1[/]", "widget 1 \"Analog movement: ON\"",
                "widget 2 \"Actuation threshold: 0.10\"", "widget 3 \"HUD overlay: ON\"",
                "widget 4 \"Debug logging: OFF\"", "widget 5 \"Done\"")) {
            assertTrue(screen.contains(shown), shown + " in " + screen);
        }
        // Pressing widget 3 turns the overlay off; slide sets the threshold to 0.5.
        String changed = play("press 3", "slide 0.5");
        assertTrue(changed.contains("\"HUD overlay: OFF\"") && changed.contains("\"Actuation threshold: 0.50\""), changed);
        // Done returns to the parent screen, and the file read next already holds the new values.
        assertTrue(play("press 5").endsWith("screen: Mods\n"));
        String saved = Files.readString(configFile());
        // Optional spaces around = let one pattern match both the properties and the TOML format.
        assertTrue(saved.matches("(?s).*showHudOverlay ?= ?false.*") && saved.matches("(?s).*actuationThreshold ?= ?0\\.5.*"), saved);
    }

    @Test
    void settingsKept() throws Exception {
        // Widget 1 turns analog movement off; the restart reloads it from the saved file.
        play("screen", "press 1", "slide 0.5", "press 5");
        restart();
        String screen = play("screen");
        assertTrue(screen.contains("\"Analog movement: OFF\"") && screen.contains("\"Actuation threshold: 0.50\""), screen);
    }

    @Test
    void debugLogging() throws Exception {
        // SDK call logging is off by default.
        assertFalse(play("tick W").contains("wooting_analog_"));
        // Widget 4 turns debug logging on; after the restart, start-up calls such as initialise
        // are logged too.
        play("screen", "press 4", "press 5");
        restart();
        String on = play("tick W");
        for (String line : List.of("initialise returned 1", "set_keycode_mode returned 0",
                "set_device_event_cb returned 0", "get_connected_devices_info found 1 device(s)",
                "read_full_buffer read 2 key(s)")) {
            assertTrue(on.contains("wooting_analog_" + line), line + " in " + on);
        }
    }

    @Test
    void movementRules() throws Exception {
        // 0x16 at 0.05 is under the threshold and does not cut forward; 0x04 and 0x07 at equal
        // 0.30 cancel to left 0.
        keys("0x1A 0.63", "0x16 0.05", "0x04 0.30", "0x07 0.30");
        assertTrue(play("tick W A D").contains("forward 0.630 left 0.000"), "under the threshold is 0; A and D cancel");
        keys("0x1A 0.05");
        // With no key past the threshold, movement keeps the full 1.000 values of the pressed
        // keys.
        assertTrue(play("tick W A").contains("forward 1.000 left 1.000"), "no key past the threshold");
        keys("0x1A 0.63");
        // Reads the static instance field of the build's game class so windowActive can be flipped
        // directly.
        Object minecraft = game(minecraftClass(), "instance");
        minecraft.getClass().getField("windowActive").setBoolean(minecraft, false);
        assertTrue(play("tick W A").contains("forward 1.000 left 1.000"), "window inactive");
        minecraft.getClass().getField("windowActive").setBoolean(minecraft, true);
        // Turns analog movement off through the config class's static setter, without the screen.
        client.getClass().getClassLoader().loadClass(build() + ".com.krookedlilly.hekeyboard.config.HEKeyboardConfig")
                .getMethod("setEnableAnalogMovement", boolean.class).invoke(null, false);
        assertTrue(play("tick W").contains("forward 1.000 left 0.000 hasForwardImpulse true canStartSprinting true"),
                "analog movement off");
        keys("0x1A 0.63", "0x04 0.25");
        // While a screen is open, analog depths are not applied.
        assertTrue(play("screen", "tick W A").contains("forward 1.000 left 1.000"), "screen open");
    }

    @Test
    void hudAndScreenWithoutKeysOrDevice() throws IOException {
        // The only key is under the threshold, so the HUD draws no box.
        keys("0x08 0.05");
        assertFalse(play("tick").contains("fill"), "no key past the threshold");
        keys("0x1A 0.63");
        // Widget 3 turns the overlay off, so a key past the threshold draws nothing either.
        play("screen", "press 3", "press 5");
        assertFalse(play("tick").contains("fill"), "overlay off");
        // With no device the screen shows 0 in yellow and a hint.
        Files.delete(KEYS);
        play("tick", "tick");
        String screen = play("screen");
        assertTrue(screen.contains("Devices connected: [YELLOW]0[/]") && screen.contains("no HE keyboard detected"), screen);
    }
}
