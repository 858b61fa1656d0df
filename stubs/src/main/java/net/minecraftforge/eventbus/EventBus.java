package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Stand-in for Forge's event bus.
 */
public class EventBus implements IEventBus {

    private record Listener(Class<?> type, EventPriority priority, Consumer<Object> call) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null || Modifier.isStatic(method.getModifiers()) != isClass) {
                continue;
            }
            method.setAccessible(true);
            Object instance = isClass ? null : target;
            // Only the first parameter type is read, and the count is never checked, unlike Forge,
            // which rejects a @SubscribeEvent method that does not take exactly one argument.
            add(new Listener(method.getParameterTypes()[0], subscribe.priority(), event -> {
                try {
                    method.invoke(instance, event);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
        add(new Listener(type, EventPriority.NORMAL, event -> listener.accept((T) event)));
    }

    private void add(Listener listener) {
        listeners.add(listener);
        // A stable sort keeps registration order within one priority.
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    @Override
    public void post(Event event) {
        for (Listener listener : List.copyOf(listeners)) {
            if (listener.type().isInstance(event)) {
                listener.call().accept(event);
            }
        }
    }
}
