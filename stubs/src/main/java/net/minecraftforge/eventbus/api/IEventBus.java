package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/**
 * Stand-in for Forge's IEventBus.
 */
public interface IEventBus {

    /**
     * Registers the @SubscribeEvent methods of an object, or the static ones of a class.
     */
    void register(Object target);

    /**
     * Registers one listener of that event type at normal priority.
     */
    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    /**
     * Hands the event to each listener of its type, by priority, then in registration order.
     */
    void post(Event event);
}
