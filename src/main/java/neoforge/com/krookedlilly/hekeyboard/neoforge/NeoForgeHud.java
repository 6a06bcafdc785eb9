package neoforge.com.krookedlilly.hekeyboard.neoforge;

import neoforge.com.krookedlilly.hekeyboard.client.AnalogHudOverlay;
import neoforge.com.krookedlilly.hekeyboard.platform.HudBridge;

/**
 * Stores the {@link AnalogHudOverlay} instance; the actual layer registration
 * happens in {@link HEKeyboardClientHandler} when RegisterGuiLayersEvent fires.
 */
public final class NeoForgeHud implements HudBridge {

    /**
     * Overlay instance read by {@link HEKeyboardClientHandler}. Set during the
     * mod constructor.
     */
    static volatile AnalogHudOverlay pending;

    @Override
    public void register(AnalogHudOverlay overlay) {
        pending = overlay;
    }
}
