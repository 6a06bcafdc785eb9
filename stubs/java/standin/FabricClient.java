// The stand-in client's game part for the Fabric build: a Minecraft (intermediary names)
// with a LocalPlayer whose input is a KeyboardInput; loads the mod through the "client" and
// "modmenu" entrypoints of fabric.mod.json.
package standin;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_743;
import net.minecraft.class_746;
import net.minecraft.class_9779;

public final class FabricClient extends Client {
    private static final class_9779 DELTA = new class_9779() {};

    private final class_310 minecraft = new class_310();
    private final ModMenuApi modMenu;

    public FabricClient(String clientEntrypoint, String modMenuEntrypoint) throws ReflectiveOperationException {
        minecraft.field_1724 = new class_746(new class_743(keysDown));
        ((ClientModInitializer) Class.forName(clientEntrypoint).getDeclaredConstructor().newInstance())
                .onInitializeClient();
        // Both entrypoint strings are taken only as class names with a no-argument constructor;
        // Fabric also accepts Class::field and Class::method forms.
        modMenu = (ModMenuApi) Class.forName(modMenuEntrypoint).getDeclaredConstructor().newInstance();
    }

    @Override
    protected void tick(boolean sneaking) {
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(minecraft);
        class_746 player = minecraft.field_1724;
        ((class_743) player.field_3913).method_3129(sneaking, SNEAK_FACTOR);
        boolean canSprint = player.method_20623();
        printMovement(player.field_3913.field_3905, player.field_3913.field_3907,
                player.field_3913.method_20622(), canSprint);
        // The HUD callback runs once per tick here, while the game invokes it on every rendered
        // frame.
        HudRenderCallback.EVENT.invoker().onHudRender(new class_332(minecraft), DELTA);
        if (minecraft.field_1755 != null) drawScreen();
    }

    @Override
    protected void openConfigScreen() {
        class_437 modList = new class_437(class_2561.method_43470("Mods")) {};
        minecraft.method_1507(modList);
        minecraft.method_1507(modMenu.getModConfigScreenFactory().create(modList));
    }

    @Override
    protected List<Widget> widgets() {
        return minecraft.field_1755 == null ? List.of() : minecraft.field_1755.widgets();
    }

    @Override
    protected void drawScreen() {
        class_437 screen = minecraft.field_1755;
        printScreen(screen == null ? null : screen.title());
        if (screen != null) screen.method_25394(new class_332(minecraft), 0, 0, 0.0F);
    }
}
