package neoforge.com.krookedlilly.hekeyboard.neoforge;

import neoforge.com.krookedlilly.hekeyboard.client.AnalogHudOverlay;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

/**
 * MOD-bus CLIENT-side listener for {@link RegisterGuiLayersEvent}, registered
 * through {@link EventBusSubscriber} annotation scanning.
 *
 * <p>The overlay instance is created in {@code HEKeyboardNeoForge}'s constructor
 * and passed in through {@link NeoForgeHud}; this class is a thin handler that
 * forwards to that shared instance.
 */
@EventBusSubscriber(modid = "hekeyboard", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class HEKeyboardClientHandler {

    private HEKeyboardClientHandler() {}

    @SubscribeEvent
    public static void onRegisterGuiLayers(RegisterGuiLayersEvent event) {
        AnalogHudOverlay overlay = NeoForgeHud.pending;
        if (overlay == null) return; // no overlay has been handed over

        event.registerAboveAll(
                ResourceLocation.fromNamespaceAndPath("hekeyboard", "analog_hud"),
                overlay::render);
    }
}
