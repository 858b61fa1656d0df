package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Stand-in for Forge's FMLJavaModLoadingContext: holds the mod's own event bus.
 */
public class FMLJavaModLoadingContext {

    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();

    private final IEventBus modEventBus = new EventBus();

    /**
     * The context of the mod being loaded.
     */
    public static FMLJavaModLoadingContext get() {
        return INSTANCE;
    }

    /**
     * The mod's bus.
     */
    public IEventBus getModEventBus() {
        return modEventBus;
    }
}
