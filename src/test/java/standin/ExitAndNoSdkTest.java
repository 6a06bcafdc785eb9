/*
 * Runs standin.boot.Launch as the main class of a fresh JVM with the test's classpath and a
 * temporary working directory, for both the fabric and neoforge builds. Commands go to the child's
 * stdin and its merged output comes back for counting. One case checks that quitting after a tick
 * clears the device callback and uninitialises exactly once, and that a run given only screen
 * uninitialises nothing. The other points the SDK path at the temporary directory and checks the
 * mod warns once and leaves movement and the HUD alone.
 */
package standin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The stand-in client run as its own JVM, so that it can exit. */
class ExitAndNoSdkTest {
    @TempDir
    Path game;

    private String run(String build, String sdkPath, String input) throws IOException, InterruptedException {
        ProcessBuilder builder = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "standin.boot.Launch", build)
                .directory(game.toFile()).redirectErrorStream(true);
        // Sets the SDK path variable for the child only, so each case chooses where the library is
        // looked for.
        builder.environment().put("WOOTING_ANALOG_SDK_PATH", sdkPath);
        Process process = builder.start();
        // Closing stdin ends the input; the output is then read to its end before waiting, so a
        // full pipe cannot stall the child.
        try (OutputStream in = process.getOutputStream()) {
            in.write(input.getBytes(StandardCharsets.UTF_8));
        }
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The child must exit with 0; its output is the failure message.
        assertEquals(0, process.waitFor(), output);
        return output;
    }

    /**
     * Counts non-overlapping literal matches of part in text.
     */
    private static int count(String text, String part) {
        Matcher matcher = Pattern.compile(Pattern.quote(part)).matcher(text);
        int n = 0;
        while (matcher.find()) n++;
        return n;
    }

    @ParameterizedTest
    @ValueSource(strings = {"fabric", "neoforge"})
    void shutdownStopsTheSdkOnceIfItStarted(String build) throws Exception {
        // The SDK path from the test's own environment, so the child finds the library.
        String sdk = System.getenv("WOOTING_ANALOG_SDK_PATH");
        String played = run(build, sdk, "tick\nquit\n");
        assertEquals(1, count(played, "device event callback cleared"), played);
        assertEquals(1, count(played, "uninitialised"), played);
        assertEquals(0, count(run(build, sdk, "screen\n"), "uninitialised"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"fabric", "neoforge"})
    void withoutTheSdkTheModWarnsOnceAndDoesNothing(String build) throws Exception {
        // The temporary game directory is passed as the SDK path.
        String played = run(build, game.toString(), "tick W A\ntick W A\nscreen\n");
        assertEquals(1, count(played, "Wooting Analog native lib not found"), played);
        // Both ticks leave movement at the unchanged 1.000 values.
        assertEquals(2, count(played, "forward 1.000 left 1.000"), played);
        assertEquals(0, count(played, "fill "), played);
        for (String shown : new String[]{"SDK runtime: [RED]not found[/]", "Devices connected: [GRAY]0[/]",
                "Install the wooting-analog-sdk .deb package"}) {
            assertTrue(played.contains(shown), shown + " in " + played);
        }
    }
}
