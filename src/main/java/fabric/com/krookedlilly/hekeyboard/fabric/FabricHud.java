/*
 * Hooks the given HUD overlay into Fabric's HUD render event, so its render method runs every time
 * the HUD is drawn.
 */
package fabric.com.krookedlilly.hekeyboard.fabric;

import fabric.com.krookedlilly.hekeyboard.client.AnalogHudOverlay;
import fabric.com.krookedlilly.hekeyboard.platform.HudBridge;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public final class FabricHud implements HudBridge {

    @Override
    public void register(AnalogHudOverlay overlay) {
        HudRenderCallback.EVENT.register(overlay::render);
    }
}
