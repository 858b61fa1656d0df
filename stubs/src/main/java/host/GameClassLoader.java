package host;

import java.io.IOException;
import java.io.InputStream;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Part of the host stand-in (not Forge, not Minecraft): loads the game's classes (Minecraft, Forge and other
 * mods' stand-ins, the mod, the host's game code) itself, passing their bytes through Mixin's transformer;
 * everything else, and all resources, come from the parent.
 */
public class GameClassLoader extends ClassLoader {
    private static final String[] GAME_PACKAGES = {
        "net.minecraft.", "net.minecraftforge.", "com.mojang.", "com.elleria.", "fuzs.", "host."
    };

    private final IMixinTransformer transformer;

    /**
     * Creates the loader.
     *
     * @param parent the launcher's class loader, which holds the class files and everything else
     * @param transformer Mixin's transformer
     */
    public GameClassLoader(ClassLoader parent, IMixinTransformer transformer) {
        super(parent);
        this.transformer = transformer;
    }

    /** Whether this loader defines the class itself instead of asking the parent. */
    private static boolean isGame(String name) {
        if (name.equals("host.Launcher") || name.startsWith("host.MixinService")
                || name.equals("host.GameClassLoader")) {
            return false;
        }
        for (String prefix : GAME_PACKAGES) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** Child-first for the game's classes, parent-first for the rest. */
    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!isGame(name)) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                c = findClass(name);
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
        }
    }

    /** Reads the class file from the parent, applies the mixins and defines the class. */
    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) {
                throw new ClassNotFoundException(name);
            }
            byte[] bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
            return defineClass(name, bytes, 0, bytes.length);
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }
}
