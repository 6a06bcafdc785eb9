/*
 * Backs the platform config interface with a NeoForge ModConfigSpec. A static initializer builds
 * one spec of four options, each taking its key, default, comment and translation key (and, for
 * the double, its range) from ConfigSchema. Getters match a schema option to its spec value by
 * identity and return the schema default when the option is unmatched or reading throws
 * IllegalStateException. Setters change spec values and save() persists them, so callers set
 * values before saving.
 */
package neoforge.com.krookedlilly.hekeyboard.neoforge;

import neoforge.com.krookedlilly.hekeyboard.config.ConfigSchema;
import neoforge.com.krookedlilly.hekeyboard.platform.ConfigStore;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class NeoForgeConfigStore implements ConfigStore {

    /**
     * Assigned only at the end of the static block, after every value below is defined on the
     * builder, since build() fixes the set of entries.
     */
    public static final ModConfigSpec SPEC;
    private static final ModConfigSpec.BooleanValue ENABLE_ANALOG_MOVEMENT;
    private static final ModConfigSpec.DoubleValue ACTUATION_THRESHOLD;
    private static final ModConfigSpec.BooleanValue SHOW_HUD_OVERLAY;
    private static final ModConfigSpec.BooleanValue DEBUG_LOGGING;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        // Every option sits under the generalGroup section; push opens it and the pop before build
        // closes it.
        b.comment("General Settings").push("generalGroup");
        ENABLE_ANALOG_MOVEMENT =
                b.comment(ConfigSchema.ENABLE_ANALOG_MOVEMENT.comment())
                        .translation(ConfigSchema.ENABLE_ANALOG_MOVEMENT.translationKey())
                        .define(ConfigSchema.ENABLE_ANALOG_MOVEMENT.key(),
                                ConfigSchema.ENABLE_ANALOG_MOVEMENT.defaultValue());
        ACTUATION_THRESHOLD =
                b.comment(ConfigSchema.ACTUATION_THRESHOLD.comment())
                        .translation(ConfigSchema.ACTUATION_THRESHOLD.translationKey())
                        .defineInRange(ConfigSchema.ACTUATION_THRESHOLD.key(),
                                ConfigSchema.ACTUATION_THRESHOLD.defaultValue(),
                                ConfigSchema.ACTUATION_THRESHOLD.min(),
                                ConfigSchema.ACTUATION_THRESHOLD.max());
        SHOW_HUD_OVERLAY =
                b.comment(ConfigSchema.SHOW_HUD_OVERLAY.comment())
                        .translation(ConfigSchema.SHOW_HUD_OVERLAY.translationKey())
                        .define(ConfigSchema.SHOW_HUD_OVERLAY.key(),
                                ConfigSchema.SHOW_HUD_OVERLAY.defaultValue());
        DEBUG_LOGGING =
                b.comment(ConfigSchema.DEBUG_LOGGING.comment())
                        .translation(ConfigSchema.DEBUG_LOGGING.translationKey())
                        .define(ConfigSchema.DEBUG_LOGGING.key(),
                                ConfigSchema.DEBUG_LOGGING.defaultValue());
        b.pop();

        SPEC = b.build();
    }

    @Override
    public boolean getBool(ConfigSchema.BoolOption opt) {
        try {
            // Options are compared by reference, so only these schema constants match; any other
            // BoolOption falls through to the default return.
            if (opt == ConfigSchema.ENABLE_ANALOG_MOVEMENT) return ENABLE_ANALOG_MOVEMENT.get();
            if (opt == ConfigSchema.SHOW_HUD_OVERLAY)       return SHOW_HUD_OVERLAY.get();
            if (opt == ConfigSchema.DEBUG_LOGGING)          return DEBUG_LOGGING.get();
        } catch (IllegalStateException notLoadedYet) {
            // config not loaded yet; fall back to the default
        }
        return opt.defaultValue();
    }

    @Override
    public double getDouble(ConfigSchema.DoubleOption opt) {
        try {
            if (opt == ConfigSchema.ACTUATION_THRESHOLD) return ACTUATION_THRESHOLD.get();
        } catch (IllegalStateException notLoadedYet) {
            // config not loaded yet; fall back to the default
        }
        return opt.defaultValue();
    }

    @Override
    public void setBool(ConfigSchema.BoolOption opt, boolean value) {
        // An unmatched option is ignored silently, and this only updates the in-memory value until
        // save() is called.
        if (opt == ConfigSchema.ENABLE_ANALOG_MOVEMENT)      ENABLE_ANALOG_MOVEMENT.set(value);
        else if (opt == ConfigSchema.SHOW_HUD_OVERLAY)       SHOW_HUD_OVERLAY.set(value);
        else if (opt == ConfigSchema.DEBUG_LOGGING)          DEBUG_LOGGING.set(value);
    }

    @Override
    public void setDouble(ConfigSchema.DoubleOption opt, double value) {
        if (opt == ConfigSchema.ACTUATION_THRESHOLD) {
            // Clamped through the schema before storing, so a value above max is stored as max
            // instead of being left to the spec's range check.
            ACTUATION_THRESHOLD.set(opt.clamp(value));
        }
    }

    @Override
    public void save() {
        // Persists every current spec value in one call.
        SPEC.save();
    }
}
