package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Stand-in for Forge's ModConfig: a registered config spec and its file name.
 */
public record ModConfig(Type type, ForgeConfigSpec spec, String fileName) {

    /**
     * Which side the config is for.
     */
    public enum Type {
        COMMON
    }
}
