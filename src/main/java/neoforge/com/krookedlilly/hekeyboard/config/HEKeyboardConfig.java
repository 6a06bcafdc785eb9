package neoforge.com.krookedlilly.hekeyboard.config;

import neoforge.com.krookedlilly.hekeyboard.platform.ConfigStore;

/**
 * Static facade over a {@link ConfigStore}. Calling code reads/writes via
 * the typed schema in {@link ConfigSchema}; this class just routes them
 * to whichever backing store was installed. Without a store, reads return
 * the schema defaults and writes are ignored.
 */
public final class HEKeyboardConfig {
  private static volatile ConfigStore store;

  private HEKeyboardConfig() {}

  public static void install(ConfigStore configStore) {
    store = configStore;
  }

  public static boolean enableAnalogMovement() {
    ConfigStore s = store;
    return s == null
        ? ConfigSchema.ENABLE_ANALOG_MOVEMENT.defaultValue()
        : s.getBool(ConfigSchema.ENABLE_ANALOG_MOVEMENT);
  }

  public static double actuationThreshold() {
    ConfigStore s = store;
    return s == null
        ? ConfigSchema.ACTUATION_THRESHOLD.defaultValue()
        : s.getDouble(ConfigSchema.ACTUATION_THRESHOLD);
  }

  public static boolean showHudOverlay() {
    ConfigStore s = store;
    return s == null
        ? ConfigSchema.SHOW_HUD_OVERLAY.defaultValue()
        : s.getBool(ConfigSchema.SHOW_HUD_OVERLAY);
  }

  public static boolean debugLogging() {
    ConfigStore s = store;
    return s == null
        ? ConfigSchema.DEBUG_LOGGING.defaultValue()
        : s.getBool(ConfigSchema.DEBUG_LOGGING);
  }

  public static void setEnableAnalogMovement(boolean value) {
    ConfigStore s = store;
    if (s != null) s.setBool(ConfigSchema.ENABLE_ANALOG_MOVEMENT, value);
  }

  public static void setActuationThreshold(double value) {
    ConfigStore s = store;
    if (s != null) s.setDouble(ConfigSchema.ACTUATION_THRESHOLD, value);
  }

  public static void setShowHudOverlay(boolean value) {
    ConfigStore s = store;
    if (s != null) s.setBool(ConfigSchema.SHOW_HUD_OVERLAY, value);
  }

  public static void setDebugLogging(boolean value) {
    ConfigStore s = store;
    if (s != null) s.setBool(ConfigSchema.DEBUG_LOGGING, value);
  }

  public static void save() {
    ConfigStore s = store;
    if (s != null) s.save();
  }
}
