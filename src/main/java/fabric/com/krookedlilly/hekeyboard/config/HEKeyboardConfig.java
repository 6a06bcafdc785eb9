package fabric.com.krookedlilly.hekeyboard.config;

import fabric.com.krookedlilly.hekeyboard.platform.ConfigStore;

/**
 * Platform-neutral settings accessor. A {@link ConfigStore} implementation is
 * installed at startup; settings are read and written through here.
 *
 * <p>Each typed getter and setter maps to an option in {@link ConfigSchema}.
 */
public final class HEKeyboardConfig {

    private static volatile ConfigStore store;

    private HEKeyboardConfig() {}

    /** Installs the backing store; called during mod init. */
    public static void install(ConfigStore configStore) {
        store = configStore;
    }

    // ---- Reads ------------------------------------------------------------
    // Each accessor falls back to the schema's declared default if no store
    // has been installed yet.

    public static boolean enableAnalogMovement() {
        var s = store;
        return s == null
                ? ConfigSchema.ENABLE_ANALOG_MOVEMENT.defaultValue()
                : s.getBool(ConfigSchema.ENABLE_ANALOG_MOVEMENT);
    }

    public static double actuationThreshold() {
        var s = store;
        return s == null
                ? ConfigSchema.ACTUATION_THRESHOLD.defaultValue()
                : s.getDouble(ConfigSchema.ACTUATION_THRESHOLD);
    }

    public static boolean showHudOverlay() {
        var s = store;
        return s == null
                ? ConfigSchema.SHOW_HUD_OVERLAY.defaultValue()
                : s.getBool(ConfigSchema.SHOW_HUD_OVERLAY);
    }

    public static boolean debugLogging() {
        var s = store;
        return s == null
                ? ConfigSchema.DEBUG_LOGGING.defaultValue()
                : s.getBool(ConfigSchema.DEBUG_LOGGING);
    }

    // ---- Writes ----------------------------------------------------------
    // Setters write to memory only; call save() to persist.

    public static void setEnableAnalogMovement(boolean value) {
        var s = store;
        if (s != null) s.setBool(ConfigSchema.ENABLE_ANALOG_MOVEMENT, value);
    }

    public static void setActuationThreshold(double value) {
        var s = store;
        if (s != null) s.setDouble(ConfigSchema.ACTUATION_THRESHOLD, value);
    }

    public static void setShowHudOverlay(boolean value) {
        var s = store;
        if (s != null) s.setBool(ConfigSchema.SHOW_HUD_OVERLAY, value);
    }

    public static void setDebugLogging(boolean value) {
        var s = store;
        if (s != null) s.setBool(ConfigSchema.DEBUG_LOGGING, value);
    }

    public static void save() {
        var s = store;
        if (s != null) s.save();
    }
}
