/*
 * Checks the properties-backed config store against its file in the relative config directory, so
 * results depend on the working directory. A construction with no file writes all four defaults.
 * Loading clamps an out-of-range threshold and leaves keys absent from the file at their defaults.
 * Saving writes the clamped value, and an unparsable number falls back to the default.
 */
package fabric.com.krookedlilly.hekeyboard.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fabric.com.krookedlilly.hekeyboard.config.ConfigSchema;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class FabricConfigStoreTest {
    @Test
    void propertiesFileDefaultsClampingAndUnreadableNumbers() throws Exception {
        Path file = Path.of("config", "hekeyboard.properties");
        // Deleting first makes the constructor take its no-file path, which writes the defaults
        // read back next.
        Files.deleteIfExists(file);
        new FabricConfigStore();
        String defaults = Files.readString(file);
        for (String line : new String[]{"enableAnalogMovement=true", "actuationThreshold=0.1", "showHudOverlay=true", "debugLogging=false"}) {
            assertTrue(defaults.contains(line), line);
        }
        // Only two keys are written, so showHudOverlay must come from defaults; 7 reads back as
        // 1.0.
        Files.writeString(file, "actuationThreshold=7\nenableAnalogMovement=false\n");
        FabricConfigStore store = new FabricConfigStore();
        assertEquals(1.0, store.getDouble(ConfigSchema.ACTUATION_THRESHOLD));
        assertFalse(store.getBool(ConfigSchema.ENABLE_ANALOG_MOVEMENT));
        assertTrue(store.getBool(ConfigSchema.SHOW_HUD_OVERLAY));
        // -3 is saved as 0.0, so with 7 giving 1.0 the threshold is held between 0.0 and 1.0.
        store.setDouble(ConfigSchema.ACTUATION_THRESHOLD, -3);
        store.save();
        assertTrue(Files.readString(file).contains("actuationThreshold=0.0"));
        // A word where a number belongs yields the default 0.1 rather than an exception.
        Files.writeString(file, "actuationThreshold=deep\n");
        assertEquals(0.1, new FabricConfigStore().getDouble(ConfigSchema.ACTUATION_THRESHOLD));
    }
}
