/*
 * Checks that the NeoForge store answers schema defaults before any config is registered. After
 * its SPEC is registered as a client config, set values are clamped and save writes them to the
 * TOML file.
 */
package neoforge.com.krookedlilly.hekeyboard.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import neoforge.com.krookedlilly.hekeyboard.config.ConfigSchema;

import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;

import org.junit.jupiter.api.Test;

class NeoForgeConfigStoreTest {
    @Test
    void defaultsUntilTheConfigIsLoadedThenClampedOnSet() throws Exception {
        NeoForgeConfigStore store = new NeoForgeConfigStore();
        assertEquals(0.1, store.getDouble(ConfigSchema.ACTUATION_THRESHOLD));
        assertTrue(store.getBool(ConfigSchema.ENABLE_ANALOG_MOVEMENT));
        assertFalse(store.getBool(ConfigSchema.DEBUG_LOGGING));
        Path file = Path.of("config", "hekeyboard-client.toml");
        Files.deleteIfExists(file);
        // Registering the spec ties the store to config/hekeyboard-client.toml; the 4.0 set next
        // is saved as 1.0.
        new ModContainer("hekeyboard").registerConfig(ModConfig.Type.CLIENT, NeoForgeConfigStore.SPEC);
        store.setDouble(ConfigSchema.ACTUATION_THRESHOLD, 4.0);
        store.setBool(ConfigSchema.DEBUG_LOGGING, true);
        store.save();
        String saved = Files.readString(file);
        assertTrue(saved.contains("actuationThreshold = 1.0") && saved.contains("debugLogging = true"), saved);
    }
}
