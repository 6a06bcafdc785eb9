/*
 * Single-method hook that receives an AnalogHudOverlay for registration.
 */
package fabric.com.krookedlilly.hekeyboard.platform;

import fabric.com.krookedlilly.hekeyboard.client.AnalogHudOverlay;

public interface HudBridge {
    void register(AnalogHudOverlay overlay);
}
