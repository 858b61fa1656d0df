package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for Minecraft's registries: ids to entries and back, in registration order, with a
 * default entry for unknown ids.
 */
public class Registry<T> {

    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new LinkedHashMap<>();
    private final ResourceLocation defaultId;

    /**
     * A registry whose unknown ids give the entry under defaultId (null for none).
     */
    public Registry(ResourceLocation defaultId) {
        this.defaultId = defaultId;
    }

    /**
     * Registers the value under the id and returns it; a later value replaces an earlier one.
     */
    public <V extends T> V register(ResourceLocation id, V value) {
        T old = byId.put(id, value);
        if (old != null) {
            byValue.remove(old);
        }
        byValue.put(value, id);
        return value;
    }

    /**
     * getKey: the value's id, or null when it is not registered.
     */
    public ResourceLocation m_7981_(T value) {
        return byValue.get(value);
    }

    /**
     * The entry of the id, or the default entry.
     */
    public T getValue(ResourceLocation id) {
        T value = byId.get(id);
        return value != null || defaultId == null ? value : byId.get(defaultId);
    }

    /**
     * All entries by id, in registration order.
     */
    public Map<ResourceLocation, T> entries() {
        return byId;
    }
}
