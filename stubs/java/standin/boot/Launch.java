// The stand-in client's start, doing the loader's part: reads the mod's metadata for the
// build, bootstraps Mixin with the build's mixin config, and starts the game's part
// (standin.FabricClient or standin.NeoForgeClient) in a weaving class loader; then feeds
// it the user's actions from standard input, one a line, and exits the JVM at "quit" or at
// the end of input.
package standin.boot;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Mixin is bootstrapped once per JVM, guarded by booted under the class lock; a later start only
 * registers mixin configs not yet in CONFIGS, then loads its client through a fresh weaving
 * loader.
 */
public final class Launch {
    private static boolean booted;
    private static final Set<String> CONFIGS = new HashSet<>();

    private Launch() {}

    public static void main(String[] args) throws Exception {
        Consumer<String> client = start(args.length > 0 ? args[0] : "");
        boolean echo = System.console() == null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (echo) System.out.println("> " + line);
            client.accept(line);
        }
        System.exit(0);
    }

    /** Loads the mod for {@code build} ("fabric" or "neoforge") in a new weaving class loader. */
    @SuppressWarnings("unchecked")
    public static Consumer<String> start(String build) throws Exception {
        List<String> mixinConfigs = new ArrayList<>();
        Object[] arguments;
        Class<?>[] types;
        if (build.equals("fabric")) {
            JsonObject mod;
            try (Reader in = resource("fabric.mod.json")) {
                mod = JsonParser.parseReader(in).getAsJsonObject();
            }
            mod.getAsJsonArray("mixins").forEach(config -> mixinConfigs.add(config.getAsString()));
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            arguments = new Object[]{first(entrypoints, "client"), first(entrypoints, "modmenu")};
            types = new Class<?>[]{String.class, String.class};
        } else if (build.equals("neoforge")) {
            Config mods;
            try (Reader in = resource("META-INF/neoforge.mods.toml")) {
                mods = new TomlParser().parse(in);
            }
            List<UnmodifiableConfig> mixins = mods.get("mixins");
            mixins.forEach(config -> mixinConfigs.add(config.get("config")));
            List<UnmodifiableConfig> modList = mods.get("mods");
            // Only the first listed mod's id reaches the client, whereas NeoForge loads every mod
            // in the file.
            arguments = new Object[]{modList.get(0).get("modId")};
            types = new Class<?>[]{String.class};
        } else {
            throw new IllegalArgumentException("usage: run-client fabric|neoforge");
        }
        bootstrap(mixinConfigs);
        ClassLoader loader = new WeavingClassLoader(Launch.class.getClassLoader(), MixinService.transformer);
        String client = build.equals("fabric") ? "standin.FabricClient" : "standin.NeoForgeClient";
        return (Consumer<String>) loader.loadClass(client).getConstructor(types).newInstance(arguments);
    }

    private static synchronized void bootstrap(List<String> mixinConfigs) throws Exception {
        if (!booted) MixinBootstrap.init();
        for (String config : mixinConfigs) {
            if (CONFIGS.add(config)) Mixins.addConfiguration(config);
        }
        if (booted) return;
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        booted = true;
    }

    private static Reader resource(String name) {
        InputStream in = Launch.class.getClassLoader().getResourceAsStream(name);
        if (in == null) throw new IllegalStateException("the mod has no " + name);
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    private static String first(JsonObject entrypoints, String name) {
        // Only the first entry of each entrypoint list is passed on, whereas Fabric Loader runs
        // every listed entrypoint.
        JsonElement entry = entrypoints.getAsJsonArray(name).get(0);
        return entry.getAsString();
    }
}
