package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for Minecraft's CreativeModeTabs: keys of two vanilla tabs.
 */
public class CreativeModeTabs {

    /**
     * INGREDIENTS.
     */
    public static final ResourceKey<CreativeModeTab> f_256968_ =
            new ResourceKey<>(new ResourceLocation("minecraft", "ingredients"));

    /**
     * Unlike the game's keys, these keys name no registry and are not interned.
     */
    public static final ResourceKey<CreativeModeTab> COMBAT =
            new ResourceKey<>(new ResourceLocation("minecraft", "combat"));
}
