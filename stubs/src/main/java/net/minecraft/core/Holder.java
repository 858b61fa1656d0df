package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/**
 * Stand-in for Minecraft's Holder: a registry entry together with its key.
 */
public interface Holder<T> {

    /**
     * A registered entry.
     */
    record Reference<T>(ResourceKey<T> key, T value) implements Holder<T> {

        /**
         * The entry's key.
         */
        public ResourceKey<T> m_205785_() {
            return key;
        }
    }
}
