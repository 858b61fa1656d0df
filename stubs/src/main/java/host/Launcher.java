package host;

import java.lang.reflect.InvocationTargetException;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Part of the host stand-in (not Forge, not Minecraft): boots Mixin, then loads {@code host.Game} through a
 * {@link GameClassLoader} that applies the mod's mixins, and runs it.
 */
public final class Launcher {
    private Launcher() {
    }

    /**
     * Boots Mixin and runs {@code host.Game.main} with the same arguments.
     *
     * @param args passed on to {@code host.Game.main}
     * @throws Throwable whatever the game throws
     */
    public static void main(String[] args) throws Throwable {
        MixinBootstrap.init();
        Mixins.addConfiguration("unidentified_enchants.mixins.json");
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        MixinService service = (MixinService) org.spongepowered.asm.service.MixinService.getService();
        service.enterDefaultPhase();

        ClassLoader loader = new GameClassLoader(Launcher.class.getClassLoader(), service.createTransformer());
        try {
            loader.loadClass("host.Game").getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
