package net.minecraft.resources;

/**
 * Stand-in for Minecraft's ResourceKey: the id of an entry of a registry. Keys are compared by
 * identity, as the game interns them.
 */
public class ResourceKey<T> {

    private final ResourceLocation location;

    /**
     * The key of the entry at location.
     */
    public ResourceKey(ResourceLocation location) {
        this.location = location;
    }

    /**
     * location.
     */
    public ResourceLocation m_135782_() {
        return location;
    }
}
