/*
 * Settings and status screen for the analog keyboard support. `init` stacks a column of widgets,
 * and each one writes its setting straight into HEKeyboardConfig when it changes. `render` draws
 * the SDK load state and the connected-device count above the widgets, recomputing both on every
 * frame, and adds setup hints when the SDK is missing. Closing the screen saves the config and
 * returns to the parent screen. `ThresholdSlider` converts between the slider's 0..1 position and
 * the threshold's configured range.
 */
package neoforge.com.krookedlilly.hekeyboard.client;

import neoforge.com.krookedlilly.hekeyboard.HEKeyboardCore;
import neoforge.com.krookedlilly.hekeyboard.config.ConfigSchema;
import neoforge.com.krookedlilly.hekeyboard.config.HEKeyboardConfig;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Live status screen for HE-Keyboard: SDK availability + connected keyboards + config toggles. */
public final class HEKeyboardConfigScreen extends Screen {
  private static final Component TITLE = Component.literal("HE-Keyboard");

  private final Screen parent;

  public HEKeyboardConfigScreen(Screen parent) {
    super(TITLE);
    this.parent = parent;
  }

  @Override
  protected void init() {
    int centerX = this.width / 2;
    int w = 220;
    int h = 20;
    int gap = 4;
    int x = centerX - w / 2;
    // The column starts at y 96 but moves up on short screens. The Done button ends 120 pixels
    // below the start (three 24-pixel rows, one 28-pixel row, then its 20 pixels of height), so
    // 130 leaves about 10 pixels spare.
    int y = Math.min(this.height - 130, 96);

    // Each toggle starts from the current config value. Its callback changes the setting at once,
    // but the change is only saved to disk in onClose.
    this.addRenderableWidget(CycleButton.onOffBuilder(HEKeyboardConfig.enableAnalogMovement())
        .create(x, y, w, h,
            Component.translatable(ConfigSchema.ENABLE_ANALOG_MOVEMENT.translationKey()),
            (button, value) -> HEKeyboardConfig.setEnableAnalogMovement(value)));
    y += h + gap;

    this.addRenderableWidget(new ThresholdSlider(x, y, w, h));
    y += h + gap;

    this.addRenderableWidget(CycleButton.onOffBuilder(HEKeyboardConfig.showHudOverlay())
        .create(x, y, w, h,
            Component.translatable(ConfigSchema.SHOW_HUD_OVERLAY.translationKey()),
            (button, value) -> HEKeyboardConfig.setShowHudOverlay(value)));
    y += h + gap;

    this.addRenderableWidget(CycleButton.onOffBuilder(HEKeyboardConfig.debugLogging())
        .create(x, y, w, h,
            Component.translatable(ConfigSchema.DEBUG_LOGGING.translationKey()),
            (button, value) -> HEKeyboardConfig.setDebugLogging(value)));
    // A double gap sets the Done button apart from the settings above it.
    y += h + gap * 2;

    this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> this.onClose())
        .bounds(x, y, w, h)
        .build());
  }

  @Override
  public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    // The widgets are drawn first, and the status text is then drawn over the top of them.
    super.render(graphics, mouseX, mouseY, partialTick);

    int centerX = this.width / 2;
    int y = 20;
    graphics.drawCenteredString(this.font, this.title, centerX, y, 0xFFFFFFFF);
    y += 22;

    // These are queried on every frame, so plugging in a keyboard updates the count while the
    // screen is open.
    boolean available = HEKeyboardCore.isSdkAvailable();
    int devices = HEKeyboardCore.deviceCount();

    Component statusLine = available
        ? Component.literal("SDK runtime: ").append(Component.literal("loaded").withStyle(ChatFormatting.GREEN))
        : Component.literal("SDK runtime: ").append(Component.literal("not found").withStyle(ChatFormatting.RED));
    graphics.drawCenteredString(this.font, statusLine, centerX, y, 0xFFFFFFFF);
    y += 12;

    // The count is green when the SDK is loaded and at least one device is found. It is yellow
    // when the SDK is loaded but nothing is connected, and gray when the SDK is missing.
    ChatFormatting deviceColor = available && devices > 0
        ? ChatFormatting.GREEN
        : (available ? ChatFormatting.YELLOW : ChatFormatting.GRAY);
    Component deviceLine = Component.literal("Devices connected: ")
        .append(Component.literal(Integer.toString(devices)).withStyle(deviceColor));
    graphics.drawCenteredString(this.font, deviceLine, centerX, y, 0xFFFFFFFF);
    y += 16;

    // Only one of these cases can show: install hints when the SDK is missing, or the plug-in
    // message when it is loaded with zero devices.
    if (!available) {
      for (Component hint : installHints()) {
        graphics.drawCenteredString(this.font, hint, centerX, y, 0xFFAAAAAA);
        y += 11;
      }
    } else if (devices == 0) {
      graphics.drawCenteredString(this.font,
          Component.literal("SDK loaded but no HE keyboard detected. Plug it in and reopen this screen.")
              .withStyle(ChatFormatting.GRAY),
          centerX, y, 0xFFAAAAAA);
    }
  }

  private static Component[] installHints() {
    // If the property is missing, the empty default matches neither check and falls through to the
    // last branch.
    String os = System.getProperty("os.name", "").toLowerCase();
    if (os.contains("mac")) {
      return new Component[]{
          Component.literal("Install libwooting_analog_sdk.dylib and"),
          Component.literal("libwooting_analog_wrapper.dylib into /usr/local/lib/"),
          Component.literal("(see README for the .tar.gz download + xattr step).")
      };
    } else if (os.contains("win")) {
      return new Component[]{
          Component.literal("Install the Wooting Analog SDK via Wootility"),
          Component.literal("(the wrapper DLL ships with it automatically).")
      };
    } else {
      return new Component[]{
          Component.literal("Install the wooting-analog-sdk .deb package"),
          Component.literal("(see README for the GitHub releases link).")
      };
    }
  }

  @Override
  public void onClose() {
    // Saving happens here, so every change made through the widgets is written out even if the
    // user leaves with Escape rather than Done.
    HEKeyboardConfig.save();
    if (this.minecraft != null) this.minecraft.setScreen(this.parent);
  }

  /**
   * Slider that writes back to {@link HEKeyboardConfig#setActuationThreshold(double)}
   * as the user drags it. Range pulled from {@link ConfigSchema#ACTUATION_THRESHOLD}.
   */
  private static final class ThresholdSlider extends AbstractSliderButton {
    ThresholdSlider(int x, int y, int width, int height) {
      // The slider holds a 0..1 position, so the stored threshold is mapped into that range before
      // it is passed in.
      super(x, y, width, height, Component.empty(),
          normalise(HEKeyboardConfig.actuationThreshold()));
      updateMessage();
    }

    private static double normalise(double raw) {
      var o = ConfigSchema.ACTUATION_THRESHOLD;
      // The value is clamped first so the result stays within 0..1. For example, with a range of
      // 0.1 to 0.9, a raw 0.5 gives (0.5 - 0.1) / 0.8 = 0.5.
      return (o.clamp(raw) - o.min()) / (o.max() - o.min());
    }

    private double denormalise() {
      var o = ConfigSchema.ACTUATION_THRESHOLD;
      // This is the inverse of normalise. With a range of 0.1 to 0.9, a position of 0.25 gives 0.1
      // + 0.25 * 0.8 = 0.3.
      return o.min() + value * (o.max() - o.min());
    }

    @Override
    protected void updateMessage() {
      // The label shows the real threshold to two decimals, not the 0..1 slider position.
      setMessage(Component.translatable(ConfigSchema.ACTUATION_THRESHOLD.translationKey())
          .append(Component.literal(String.format(": %.2f", denormalise()))));
    }

    @Override
    protected void applyValue() {
      // This runs as the user drags, so the HUD threshold changes live, and the value is saved
      // only when the screen closes.
      HEKeyboardConfig.setActuationThreshold(denormalise());
    }
  }
}
