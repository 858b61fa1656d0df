package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for Forge's RegistryObject: a deferred entry, present once its registry event fired.
 */
public class RegistryObject<T> implements Supplier<T> {

    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    void bind(T value) {
        this.value = value;
    }

    /**
     * The entry; fails before it is registered.
     */
    @Override
    public T get() {
        if (value == null) {
            throw new NullPointerException("Registry Object not present: " + id);
        }
        return value;
    }

    /**
     * The entry's id.
     */
    public ResourceLocation getId() {
        return id;
    }
}
