// Stand-in for the loaders' game class loader: loads Minecraft's stand-in classes and the
// mod's own, child-first, through Mixin's transformer; leaves the rest (Mixin, JNA, the
// JDK, ...) to the class path.
package standin.boot;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

final class WeavingClassLoader extends ClassLoader {
    static {
        registerAsParallelCapable();
    }

    private final IMixinTransformer transformer;
    /** Where this project's classes (the mod's and the stand-ins') are. */
    private final String ownRoot;

    WeavingClassLoader(ClassLoader parent, IMixinTransformer transformer) {
        super("weaving", parent);
        this.transformer = transformer;
        this.ownRoot = WeavingClassLoader.class.getProtectionDomain().getCodeSource().getLocation().toString();
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                byte[] bytes = name.startsWith("standin.boot.") ? null : ownBytes(name);
                if (bytes == null) return super.loadClass(name, resolve);
                bytes = transformer.transformClassBytes(name, name, bytes);
                loaded = defineClass(name, bytes, 0, bytes.length, WeavingClassLoader.class.getProtectionDomain());
            }
            if (resolve) resolveClass(loaded);
            return loaded;
        }
    }

    private byte[] ownBytes(String name) throws ClassNotFoundException {
        URL url = getParent().getResource(name.replace('.', '/') + ".class");
        if (url == null || !url.toString().startsWith(ownRoot)) return null;
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }
}
