package net.minecraftforge.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.minecraftforge.api.distmarker.Dist;

/**
 * Stand-in for Forge's Mod: the class that the loader constructs once to load the mod.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {

    /**
     * The mod id.
     */
    String value();

    /**
     * The loader registers the class's static @SubscribeEvent methods on the named bus, on the
     * listed sides only.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface EventBusSubscriber {

        /**
         * The mod id.
         */
        String modid() default "";

        /**
         * The bus to register on.
         */
        Bus bus() default Bus.FORGE;

        /**
         * The sides to register on.
         */
        Dist[] value() default {Dist.CLIENT, Dist.DEDICATED_SERVER};

        /**
         * The Forge bus or the mod's own bus.
         */
        enum Bus {
            FORGE,
            MOD
        }
    }
}
