package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Stand-in for Forge's MinecraftForge: the Forge bus, where game events are posted.
 */
public class MinecraftForge {

    /**
     * The Forge bus.
     */
    public static final IEventBus EVENT_BUS = new EventBus();
}
