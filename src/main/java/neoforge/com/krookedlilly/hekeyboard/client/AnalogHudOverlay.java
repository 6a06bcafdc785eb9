/*
 * Shows a small heads-up box listing each analog key the input service reports as pressed, with
 * its pressure value. Each frame, `render` reads the current actuation threshold and asks the
 * service for the pressed keys, turning each into one text line. It then sizes a translucent box
 * to the widest line and pins it to the lower-right corner of the GUI. Nothing is drawn while the
 * overlay setting is off, while no input service exists, or while no key is pressed.
 */
package neoforge.com.krookedlilly.hekeyboard.client;

import java.util.ArrayList;
import java.util.List;

import neoforge.com.krookedlilly.hekeyboard.HEKeyboardCore;
import neoforge.com.krookedlilly.hekeyboard.analog.AnalogInputService;
import neoforge.com.krookedlilly.hekeyboard.analog.AnalogKeyNames;
import neoforge.com.krookedlilly.hekeyboard.config.HEKeyboardConfig;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

/**
 * HUD overlay listing currently-pressed analog keys with their pressure values.
 * Drawn in the lower-right corner.
 */
public class AnalogHudOverlay {
  private static final int LINE_HEIGHT = 10;
  private static final int PADDING = 4;
  private static final int MARGIN = 6;
  /**
   * Colours are ARGB: opaque white text on black at about half alpha (0x80).
   */
  private static final int TEXT_COLOR = 0xFFFFFFFF;
  private static final int BG_COLOR = 0x80000000;

  /** Reused across frames to avoid per-frame allocation. */
  private final List<String> lines = new ArrayList<>(8);

  public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
    if (!HEKeyboardConfig.showHudOverlay()) return;
    AnalogInputService input = HEKeyboardCore.input();
    if (input == null) return;

    // The threshold is read on every frame, so a change made on the settings screen shows up on
    // the next frame.
    final float threshold = (float) HEKeyboardConfig.actuationThreshold();

    // The list is kept between frames, so it must be emptied first or old lines would pile up.
    lines.clear();
    input.forEachPressed(threshold,
        (hid, value) -> lines.add(String.format("%-5s %.2f", AnalogKeyNames.get(hid), value)));

    if (lines.isEmpty()) return;

    final Font font = Minecraft.getInstance().font;
    int boxW = 0;
    for (String line : lines) boxW = Math.max(boxW, font.width(line));
    boxW += PADDING * 2;
    // Example: three pressed keys give 3 * 10 + 4 * 2 = 38 pixels.
    final int boxH = lines.size() * LINE_HEIGHT + PADDING * 2;

    final int screenW = graphics.guiWidth();
    final int screenH = graphics.guiHeight();
    // The box's right and bottom edges sit MARGIN pixels in from the screen edges.
    final int x = screenW - boxW - MARGIN;
    final int y = screenH - boxH - MARGIN;

    graphics.fill(x, y, x + boxW, y + boxH, BG_COLOR);
    for (int i = 0; i < lines.size(); i++) {
      graphics.drawString(font, lines.get(i), x + PADDING, y + PADDING + i * LINE_HEIGHT, TEXT_COLOR);
    }
  }
}
