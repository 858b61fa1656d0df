package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/**
 * Stand-in for Minecraft's Holder: the key of a registry entry.
 */
public interface Holder<T> {

    /**
     * A registered entry.
     */
    record Reference<T>(ResourceKey<T> key) implements Holder<T> {

        /**
         * The entry's key.
         */
        public ResourceKey<T> m_205785_() {
            return key;
        }
    }
}
