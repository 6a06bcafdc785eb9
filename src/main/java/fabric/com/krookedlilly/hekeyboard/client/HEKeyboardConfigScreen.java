/*
 * Builds and draws the mod's settings screen. Setup lays out a centred column of three boolean
 * toggles, the threshold slider and a Done button, and each one writes its value straight into
 * HEKeyboardConfig through a setter. Drawing queries HEKeyboardCore for SDK availability and
 * device count on every frame, so the status lines show whatever the core reports while the screen
 * is open. The close method saves the config and then returns to the screen that opened this one.
 */
package fabric.com.krookedlilly.hekeyboard.client;

import fabric.com.krookedlilly.hekeyboard.HEKeyboardCore;
import fabric.com.krookedlilly.hekeyboard.config.ConfigSchema;
import fabric.com.krookedlilly.hekeyboard.config.HEKeyboardConfig;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5676;

/**
 * Config screen for the mod.
 *
 * <p>Renders toggle buttons for the boolean options, a {@link class_357} for
 * the threshold double, and a status panel that reflects the current SDK
 * state from {@link HEKeyboardCore}.
 */
public final class HEKeyboardConfigScreen extends class_437 {
    private static final class_2561 TITLE = class_2561.method_43470("HE-Keyboard");
    /**
     * Screen to return to when this one closes.
     */
    private final class_437 parent;

    public HEKeyboardConfigScreen(class_437 parent) {
        super(TITLE);
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Centres a fixed 220-pixel column: with a width of 640, centerX is 320 and x is 210.
        int centerX = this.field_22789 / 2;
        int w = 220;
        int h = 20;
        int gap = 4;
        int x = centerX - w / 2;
        // Push widgets below the title + status panel; bottom anchor would overlap.
        int y = Math.min(this.field_22790 - 130, 96);

        // Schema-driven toggles.
        this.method_37063(class_5676.method_32613(HEKeyboardConfig.enableAnalogMovement())
            .method_32617(x, y, w, h,
                class_2561.method_43471(ConfigSchema.ENABLE_ANALOG_MOVEMENT.translationKey()),
                (btn, value) -> HEKeyboardConfig.setEnableAnalogMovement(value)));
        // Each row advances y by 24 (20 high plus a 4 gap); in a tall window y starts at 96, so
        // the slider sits at 120.
        y += h + gap;

        // The slider reads and writes the threshold itself, so it needs no callback here.
        this.method_37063(new ThresholdSlider(x, y, w, h));
        y += h + gap;

        this.method_37063(class_5676.method_32613(HEKeyboardConfig.showHudOverlay())
            .method_32617(x, y, w, h,
                class_2561.method_43471(ConfigSchema.SHOW_HUD_OVERLAY.translationKey()),
                (btn, value) -> HEKeyboardConfig.setShowHudOverlay(value)));
        y += h + gap;

        this.method_37063(class_5676.method_32613(HEKeyboardConfig.debugLogging())
            .method_32617(x, y, w, h,
                class_2561.method_43471(ConfigSchema.DEBUG_LOGGING.translationKey()),
                (btn, value) -> HEKeyboardConfig.setDebugLogging(value)));
        // A double gap (28 in all) separates the Done button from the option rows.
        y += h + gap * 2;

        // Done calls the close method below, which saves and returns to the parent.
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("gui.done"),
                btn -> this.method_25419())
            .method_46434(x, y, w, h)
            .method_46431());
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // The superclass draws first, and the title and status text are drawn after it.
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        int centerX = this.field_22789 / 2;
        int y = 20;
        graphics.method_27534(this.field_22793, this.field_22785, centerX, y, 0xFFFFFFFF);
        y += 22;

        // Both values are read on every frame, so the text follows whatever HEKeyboardCore reports
        // at that moment.
        boolean available = HEKeyboardCore.isSdkAvailable();
        int devices = HEKeyboardCore.deviceCount();

        class_2561 statusLine = available
            ? class_2561.method_43470("SDK runtime: ")
                .method_10852(class_2561.method_43470("loaded").method_27692(class_124.field_1060))
            : class_2561.method_43470("SDK runtime: ")
                .method_10852(class_2561.method_43470("not found").method_27692(class_124.field_1061));
        graphics.method_27534(this.field_22793, statusLine, centerX, y, 0xFFFFFFFF);
        y += 12;

        // Three-way choice: with devices present the count uses the same formatting as "loaded",
        // with the SDK loaded but zero devices it gets a separate formatting, and with the SDK
        // missing it matches the grey hint text.
        class_124 deviceColor = available && devices > 0
            ? class_124.field_1060
            : available ? class_124.field_1054 : class_124.field_1080;
        class_2561 deviceLine = class_2561.method_43470("Devices connected: ")
            .method_10852(class_2561.method_43470(Integer.toString(devices)).method_27692(deviceColor));
        graphics.method_27534(this.field_22793, deviceLine, centerX, y, 0xFFFFFFFF);
        // Extra spacing separates the counters from the help lines below.
        y += 16;

        // At most one help block appears; with the SDK loaded and at least one device, nothing is
        // drawn here.
        if (!available) {
            for (class_2561 hint : installHints()) {
                graphics.method_27534(this.field_22793, hint, centerX, y, 0xFFAAAAAA);
                y += 11;
            }
        } else if (devices == 0) {
            graphics.method_27534(this.field_22793,
                class_2561.method_43470("SDK loaded but no HE keyboard detected. Plug it in and reopen this screen.")
                    .method_27692(class_124.field_1080),
                centerX, y, 0xFFAAAAAA);
        }
    }

    private static class_2561[] installHints() {
        // Inline minimal per-platform help: full install steps live in the README.
        String os = System.getProperty("os.name", "").toLowerCase();
        if (os.contains("mac")) {
            return new class_2561[]{
                class_2561.method_43470("Install libwooting_analog_sdk.dylib and"),
                class_2561.method_43470("libwooting_analog_wrapper.dylib into /usr/local/lib/"),
                class_2561.method_43470("(see README for the .tar.gz download + xattr step)."),
            };
        }
        if (os.contains("win")) {
            return new class_2561[]{
                class_2561.method_43470("Install the Wooting Analog SDK via Wootility"),
                class_2561.method_43470("(the wrapper DLL ships with it automatically)."),
            };
        }
        return new class_2561[]{
            class_2561.method_43470("Install the wooting-analog-sdk .deb package"),
            class_2561.method_43470("(see README for the GitHub releases link)."),
        };
    }

    @Override
    public void method_25419() {
        // Saving runs on every close, even with no changes, before switching back.
        HEKeyboardConfig.save();
        // Without a client reference there is nothing to switch to, so only the save runs.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }

    /**
     * Slider widget for {@link ConfigSchema#ACTUATION_THRESHOLD}. Class_357's
     * 0.0..1.0 value is mapped to {@code [option.min, option.max]} on apply.
     */
    private static final class ThresholdSlider extends class_357 {
        ThresholdSlider(int x, int y, int width, int height) {
            // The label starts empty and the next line fills it in, since the text depends on the
            // current value.
            super(x, y, width, height, class_2561.method_43473(), normalise(HEKeyboardConfig.actuationThreshold()));
            this.method_25346();
        }

        private static double normalise(double raw) {
            ConfigSchema.DoubleOption o = ConfigSchema.ACTUATION_THRESHOLD;
            // Maps the stored value to 0..1 after clamping: with min 0.1 and max 0.9, a raw 0.5
            // becomes 0.5, and a raw 1.2 clamps to 0.9 and becomes 1.0.
            return (o.clamp(raw) - o.min()) / (o.max() - o.min());
        }

        private double denormalise() {
            ConfigSchema.DoubleOption o = ConfigSchema.ACTUATION_THRESHOLD;
            // Inverse of normalise, reading the slider's current 0..1 value: with min 0.1 and max
            // 0.9, a value of 0.25 gives 0.3.
            return o.min() + this.field_22753 * (o.max() - o.min());
        }

        @Override
        protected void method_25346() {
            // The label shows the denormalised threshold to two decimals, for example ": 0.30"
            // after the translated name.
            this.method_25355(class_2561.method_43471(ConfigSchema.ACTUATION_THRESHOLD.translationKey())
                .method_10852(class_2561.method_43470(String.format(": %.2f", denormalise()))));
        }

        @Override
        protected void method_25344() {
            // Each apply stores the denormalised value through the config setter, and the close
            // method then saves it.
            HEKeyboardConfig.setActuationThreshold(denormalise());
        }
    }
}
