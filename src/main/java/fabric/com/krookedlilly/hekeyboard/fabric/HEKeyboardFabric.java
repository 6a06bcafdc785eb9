/*
 * Fabric client entry point that installs the properties-backed config store before registering
 * anything else. It then registers the analog HUD overlay and a call into the core at the start of
 * every client tick. HEKeyboardCore.stop is tied to a JVM shutdown hook on a named thread.
 */
package fabric.com.krookedlilly.hekeyboard.fabric;

import fabric.com.krookedlilly.hekeyboard.HEKeyboardCore;
import fabric.com.krookedlilly.hekeyboard.client.AnalogHudOverlay;
import fabric.com.krookedlilly.hekeyboard.config.HEKeyboardConfig;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class HEKeyboardFabric implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        HEKeyboardConfig.install(new FabricConfigStore());
        new FabricHud().register(new AnalogHudOverlay());
        ClientTickEvents.START_CLIENT_TICK.register(client -> HEKeyboardCore.onClientTickPre());
        Runtime.getRuntime().addShutdownHook(new Thread(HEKeyboardCore::stop, "hekeyboard-shutdown"));
        HEKeyboardCore.LOGGER.info("HE-Keyboard loaded (Fabric)");
    }
}
