package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Stand-in for Forge's DeferredRegister: entries that are created and registered when their
 * registry's event fires on the mod bus.
 */
public class DeferredRegister<T> {

    private final Registry<T> registry;
    private final String namespace;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(Registry<T> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    /**
     * A register of the mod's namespace for that registry.
     */
    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) {
        return new DeferredRegister<>(registry, namespace);
    }

    /**
     * Adds an entry; the supplier runs when the registry event fires.
     */
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> object = new RegistryObject<>(ResourceLocation.fromNamespaceAndPath(namespace, name));
        entries.put(object, supplier);
        return object;
    }

    /**
     * Listens for the registry event on the mod bus.
     */
    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, this::onRegister);
    }

    @SuppressWarnings("unchecked")
    private void onRegister(RegisterEvent event) {
        if (event.getRegistry() != registry) {
            return;
        }
        entries.forEach((object, supplier) ->
                ((RegistryObject<T>) object).bind(registry.register(object.getId(), supplier.get())));
    }
}
