package neoforge.com.krookedlilly.hekeyboard.platform;

import neoforge.com.krookedlilly.hekeyboard.config.ConfigSchema;

/**
 * Platform-neutral config storage. The NeoForge impl wraps {@code ModConfigSpec}.
 *
 * <p>All get/set methods accept {@link ConfigSchema.BoolOption} or
 * {@link ConfigSchema.DoubleOption} from {@link ConfigSchema}.
 */
public interface ConfigStore {

    boolean getBool(ConfigSchema.BoolOption opt);

    double getDouble(ConfigSchema.DoubleOption opt);

    void setBool(ConfigSchema.BoolOption opt, boolean value);

    void setDouble(ConfigSchema.DoubleOption opt, double value);

    void save();
}
