package fabric.com.krookedlilly.hekeyboard.client;

import fabric.com.krookedlilly.hekeyboard.HEKeyboardCore;
import fabric.com.krookedlilly.hekeyboard.analog.AnalogInputService;
import fabric.com.krookedlilly.hekeyboard.analog.AnalogKeyNames;
import fabric.com.krookedlilly.hekeyboard.config.HEKeyboardConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/**
 * Live debug overlay listing every HE keyboard key currently at or above the
 * configured actuation threshold.
 *
 * <p>Two skips guard the per-frame work:
 * <ul>
 *   <li>{@link HEKeyboardConfig#showHudOverlay()} toggled false
 *   <li>{@link HEKeyboardCore#input()} returns {@code null} (SDK not
 *       available) — there is nothing to display
 * </ul>
 *
 * <p>Renders a semi-transparent box into the bottom-right corner. Lines are
 * ordered by ascending HID code, as walked by
 * {@link AnalogInputService#forEachPressed(float, AnalogInputService.PressedKeyConsumer)}.
 */
public class AnalogHudOverlay {
    private static final int LINE_HEIGHT = 10;
    private static final int PADDING = 4;
    private static final int MARGIN = 6;
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    /**
     * The top byte is alpha. 0x80 makes the black background about half opaque, while the text
     * colour is fully opaque.
     */
    private static final int BG_COLOR = 0x80000000;

    /**
     * Reused every frame and cleared before each walk, so no new list is built per render.
     */
    private final List<String> lines = new ArrayList<>(8);

    /**
     * Re-renders the list every frame from a single
     * {@link AnalogInputService#forEachPressed(float, AnalogInputService.PressedKeyConsumer)} walk.
     */
    public void render(class_332 graphics, class_9779 deltaTracker) {
        if (!HEKeyboardConfig.showHudOverlay()) return;

        AnalogInputService input = HEKeyboardCore.input();
        if (input == null) return;

        // Cast to float so it compares against the float key values.
        float threshold = (float) HEKeyboardConfig.actuationThreshold();

        lines.clear();
        input.forEachPressed(threshold, (hid, value) ->
            lines.add(String.format("%-5s %.2f", AnalogKeyNames.get(hid), value)));

        // No keys at or above the threshold, so no box is drawn.
        if (lines.isEmpty()) return;

        class_327 font = class_310.method_1551().field_1772;
        int boxW = 0;
        for (String line : lines) {
            boxW = Math.max(boxW, font.method_1727(line));
        }
        // The widest line plus padding on both sides sets the box width. For example, three lines
        // with a widest of 40 give boxW 48 and boxH 3 * 10 + 8 = 38.
        boxW += PADDING * 2;
        int boxH = lines.size() * LINE_HEIGHT + PADDING * 2;

        int screenW = graphics.method_51421();
        int screenH = graphics.method_51443();
        // Anchored to the bottom-right corner with a MARGIN gap. A box wider or taller than the
        // screen gets a negative x or y.
        int x = screenW - boxW - MARGIN;
        int y = screenH - boxH - MARGIN;

        graphics.method_25294(x, y, x + boxW, y + boxH, BG_COLOR);

        for (int i = 0; i < lines.size(); i++) {
            // Each line starts inside the padding and sits LINE_HEIGHT below the previous one.
            graphics.method_25303(font, lines.get(i),
                x + PADDING,
                y + PADDING + i * LINE_HEIGHT,
                TEXT_COLOR);
        }
    }
}
