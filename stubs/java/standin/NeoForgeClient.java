// The stand-in client's game part for the NeoForge build: a Minecraft (Mojang names) with
// a LocalPlayer whose input is a KeyboardInput; loads the mod as FML does: finds its @Mod
// class and @EventBusSubscriber classes, registers the subscribers on a mod bus, constructs
// the mod, then posts RegisterGuiLayersEvent.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.KeyboardInput;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class NeoForgeClient extends Client {
    private static final DeltaTracker DELTA = new DeltaTracker() {};
    private static final String MOD = "Lnet/neoforged/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/neoforged/fml/common/EventBusSubscriber;";

    private final Minecraft minecraft = new Minecraft();
    private final ModContainer container;
    private final Map<ResourceLocation, LayeredDraw.Layer> layers = new LinkedHashMap<>();

    public NeoForgeClient(String modId) throws ReflectiveOperationException, IOException, URISyntaxException {
        minecraft.player = new LocalPlayer(new KeyboardInput(keysDown));
        container = new ModContainer(modId);
        IEventBus modBus = BusBuilder.builder().build();
        String modClass = null;
        for (ClassNode node : scan()) {
            Map<String, Object> mod = annotation(node, MOD);
            Map<String, Object> subscriber = annotation(node, SUBSCRIBER);
            if (mod != null && modId.equals(mod.get("value")) && forClient(mod.get("dist"))) {
                // A later matching @Mod class replaces an earlier one, so only one is constructed;
                // FML constructs every @Mod class of the mod for the running dist.
                modClass = node.name;
            } else if (subscriber != null && modId.equals(subscriber.get("modid")) && forClient(subscriber.get("value"))) {
                boolean onModBus = subscriber.get("bus") instanceof String[] bus && bus[1].equals("MOD");
                (onModBus ? modBus : NeoForge.EVENT_BUS).register(load(node.name));
            }
        }
        if (modClass == null) throw new IllegalStateException("no @Mod(\"" + modId + "\") class");
        // Only a constructor taking exactly IEventBus and ModContainer is accepted; FML also
        // matches constructors taking any subset of these, with Dist, or none.
        load(modClass).getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        modBus.post(new RegisterGuiLayersEvent(layers));
    }

    /** The class files of this project, as the loader's scan reads them. */
    private static List<ClassNode> scan() throws IOException, URISyntaxException {
        Path root = Path.of(NeoForgeClient.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<ClassNode> nodes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                try (InputStream in = Files.newInputStream(file)) {
                    ClassNode node = new ClassNode();
                    new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
                    nodes.add(node);
                }
            }
        }
        return nodes;
    }

    private static Map<String, Object> annotation(ClassNode node, String descriptor) {
        if (node.visibleAnnotations == null) return null;
        for (AnnotationNode annotation : node.visibleAnnotations) {
            if (!annotation.desc.equals(descriptor)) continue;
            Map<String, Object> values = new LinkedHashMap<>();
            for (int i = 0; annotation.values != null && i < annotation.values.size(); i += 2) {
                values.put((String) annotation.values.get(i), annotation.values.get(i + 1));
            }
            return values;
        }
        return null;
    }

    /** Whether a dist list (absent: both sides) names the client. */
    private static boolean forClient(Object dists) {
        return dists == null || ((List<?>) dists).stream().anyMatch(d -> ((String[]) d)[1].equals("CLIENT"));
    }

    private static Class<?> load(String internalName) throws ClassNotFoundException {
        return Class.forName(Type.getObjectType(internalName).getClassName());
    }

    @Override
    protected void tick(boolean sneaking) {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        LocalPlayer player = minecraft.player;
        ((KeyboardInput) player.input).tick(sneaking, SNEAK_FACTOR);
        boolean canSprint = player.hasEnoughImpulseToStartSprinting();
        printMovement(player.input.forwardImpulse, player.input.leftImpulse,
                player.input.hasForwardImpulse(), canSprint);
        GuiGraphics graphics = new GuiGraphics(minecraft);
        // Layers are drawn once per tick here, in the map's insertion order, while the game draws
        // them on every frame.
        layers.values().forEach(layer -> layer.render(graphics, DELTA));
        if (minecraft.screen != null) drawScreen();
    }

    @Override
    protected void openConfigScreen() {
        Screen modList = new Screen(Component.literal("Mods")) {};
        minecraft.setScreen(modList);
        container.getCustomExtension(IConfigScreenFactory.class)
                .ifPresent(factory -> minecraft.setScreen(factory.createScreen(container, modList)));
    }

    @Override
    protected List<Widget> widgets() {
        return minecraft.screen == null ? List.of() : minecraft.screen.widgets();
    }

    @Override
    protected void drawScreen() {
        Screen screen = minecraft.screen;
        printScreen(screen == null ? null : screen.title());
        if (screen != null) screen.render(new GuiGraphics(minecraft), 0, 0, 0.0F);
    }
}
