/*
 * Stores the mod's settings in a hekeyboard.properties file in the Fabric config directory, loaded
 * once when the store is constructed. If the file is absent, every schema option's default is put
 * into memory and saved right away, so the file exists afterwards. Getters read only the in-memory
 * Properties and fall back to the option's default when a key is missing. Setters change memory
 * alone, so a value is written to disk only once save is called.
 */
package fabric.com.krookedlilly.hekeyboard.fabric;

import fabric.com.krookedlilly.hekeyboard.HEKeyboardCore;
import fabric.com.krookedlilly.hekeyboard.config.ConfigSchema;
import fabric.com.krookedlilly.hekeyboard.platform.ConfigStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Fabric implementation of {@link ConfigStore}: backed by a plain
 * {@link java.util.Properties} file in the Fabric config dir.
 */
public final class FabricConfigStore implements ConfigStore {

    private final Path file;
    private final Properties properties = new Properties();

    public FabricConfigStore() {
        this.file = FabricLoader.getInstance().getConfigDir().resolve("hekeyboard.properties");
        load();
    }

    private void load() {
        if (!Files.exists(file)) {
            writeDefaults();
            return;
        }
        try (InputStream in = Files.newInputStream(file)) {
            properties.load(in);
        } catch (IOException e) {
            // A read failure is only logged, and keys that end up unset resolve to their defaults
            // in the getters.
            HEKeyboardCore.LOGGER.warn("HE-Keyboard: could not read {}, using defaults", file, e);
        }
    }

    private void writeDefaults() {
        for (ConfigSchema.Option<?> option : ConfigSchema.ALL) {
            properties.setProperty(option.key(), String.valueOf(option.defaultValue()));
        }
        save();
    }

    @Override
    public boolean getBool(ConfigSchema.BoolOption option) {
        String raw = properties.getProperty(option.key());
        // Any stored text other than "true" (case-insensitive) reads as false, not as the default.
        return raw == null ? option.defaultValue() : Boolean.parseBoolean(raw);
    }

    @Override
    public double getDouble(ConfigSchema.DoubleOption option) {
        String raw = properties.getProperty(option.key());
        if (raw == null) return option.defaultValue();
        try {
            // Values read from disk pass through clamp just as setDouble input does. Unparsable
            // text such as "abc" falls back to the default instead of throwing.
            return option.clamp(Double.parseDouble(raw));
        } catch (NumberFormatException e) {
            return option.defaultValue();
        }
    }

    @Override
    public void setBool(ConfigSchema.BoolOption option, boolean value) {
        properties.setProperty(option.key(), Boolean.toString(value));
    }

    @Override
    public void setDouble(ConfigSchema.DoubleOption option, double value) {
        properties.setProperty(option.key(), Double.toString(option.clamp(value)));
    }

    @Override
    public void save() {
        try {
            // Creates the config directory if it is missing so that the first save can succeed.
            // Write errors are logged, not thrown, and the in-memory values stay as set.
            Files.createDirectories(file.getParent());
            try (OutputStream out = Files.newOutputStream(file)) {
                properties.store(out, "HE-Keyboard configuration");
            }
        } catch (IOException e) {
            HEKeyboardCore.LOGGER.warn("HE-Keyboard: could not write {}", file, e);
        }
    }
}
