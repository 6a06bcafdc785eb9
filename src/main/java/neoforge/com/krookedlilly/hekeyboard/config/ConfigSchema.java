package neoforge.com.krookedlilly.hekeyboard.config;

import java.util.List;

/**
 * Typed option definitions — the single source of truth for what config keys
 * exist, their defaults, value ranges, and i18n keys for screens.
 *
 * <p>The underlying storage is via {@link neoforge.com.krookedlilly.hekeyboard.platform.ConfigStore}.
 */
public final class ConfigSchema {
  private ConfigSchema() {}

  public sealed interface Option<T> permits BoolOption, DoubleOption {
    String key();
    T defaultValue();
    /** i18n key for the option's screen label. */
    String translationKey();
    /** Plain-text description of the option. */
    String comment();
  }

  public record BoolOption(
      String key,
      Boolean defaultValue,
      String translationKey,
      String comment
  ) implements Option<Boolean> {}

  public record DoubleOption(
      String key,
      Double defaultValue,
      double min,
      double max,
      String translationKey,
      String comment
  ) implements Option<Double> {
    public double clamp(double value) {
      return Math.max(min, Math.min(max, value));
    }
  }

  public static final BoolOption ENABLE_ANALOG_MOVEMENT = new BoolOption(
      "enableAnalogMovement",
      true,
      "hekeyboard.configuration.enableAnalogMovement",
      "Master toggle for analog WASD input."
  );

  public static final DoubleOption ACTUATION_THRESHOLD = new DoubleOption(
      "actuationThreshold",
      0.10,
      0.0,
      1.0,
      "hekeyboard.configuration.actuationThreshold",
      "Analog values below this threshold are treated as 0 (no input)."
  );

  public static final BoolOption SHOW_HUD_OVERLAY = new BoolOption(
      "showHudOverlay",
      true,
      "hekeyboard.configuration.showHudOverlay",
      "Show a HUD overlay in the lower-right corner listing currently-pressed analog keys and their pressure values."
  );

  public static final BoolOption DEBUG_LOGGING = new BoolOption(
      "debugLogging",
      false,
      "hekeyboard.configuration.debugLogging",
      "Enable verbose logging from the SDK wrapper."
  );

  public static final List<Option<?>> ALL = List.of(
      ENABLE_ANALOG_MOVEMENT,
      ACTUATION_THRESHOLD,
      SHOW_HUD_OVERLAY,
      DEBUG_LOGGING
  );
}
