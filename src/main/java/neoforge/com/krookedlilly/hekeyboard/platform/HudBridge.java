package neoforge.com.krookedlilly.hekeyboard.platform;

import neoforge.com.krookedlilly.hekeyboard.client.AnalogHudOverlay;

/**
 * HUD registration shim; only registration of the overlay is platform-specific.
 */
public interface HudBridge {

    /** Register the HE-Keyboard analog HUD overlay. */
    void register(AnalogHudOverlay overlay);
}
