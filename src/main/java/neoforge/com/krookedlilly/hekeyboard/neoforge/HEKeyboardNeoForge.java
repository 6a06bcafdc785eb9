package neoforge.com.krookedlilly.hekeyboard.neoforge;

import neoforge.com.krookedlilly.hekeyboard.HEKeyboardCore;
import neoforge.com.krookedlilly.hekeyboard.client.AnalogHudOverlay;
import neoforge.com.krookedlilly.hekeyboard.client.HEKeyboardConfigScreen;
import neoforge.com.krookedlilly.hekeyboard.config.HEKeyboardConfig;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

/**
 * NeoForge mod entry point.
 *
 * <p>{@code dist = Dist.CLIENT} restricts the mod constructor to the physical
 * client. The constructor registers the client config, installs the config
 * store, hands the {@link AnalogHudOverlay} to {@link NeoForgeHud}, registers
 * the config screen and subscribes to client ticks.
 */
@Mod(value = "hekeyboard", dist = Dist.CLIENT)
public class HEKeyboardNeoForge {

    public HEKeyboardNeoForge(IEventBus modBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.CLIENT, NeoForgeConfigStore.SPEC);
        HEKeyboardConfig.install(new NeoForgeConfigStore());
        AnalogHudOverlay overlay = new AnalogHudOverlay();
        new NeoForgeHud().register(overlay);

        modContainer.registerExtensionPoint(
                IConfigScreenFactory.class,
                (container, parentScreen) -> new HEKeyboardConfigScreen(parentScreen));

        // Client tick events fire on the game bus, not modBus; without this registration
        // onClientTick is never called.
        NeoForge.EVENT_BUS.register(this);
        // The hook runs HEKeyboardCore.stop on its own thread when the JVM exits, so stop also
        // runs on shutdowns that skip normal game teardown.
        Runtime.getRuntime().addShutdownHook(new Thread(HEKeyboardCore::stop, "hekeyboard-shutdown"));
        HEKeyboardCore.LOGGER.info("HE-Keyboard loaded (NeoForge)");
    }

    /**
     * Pre fires at the start of every client tick, before the game's own tick work.
     */
    @SubscribeEvent
    public void onClientTick(ClientTickEvent.Pre event) {
        HEKeyboardCore.onClientTickPre();
    }
}
