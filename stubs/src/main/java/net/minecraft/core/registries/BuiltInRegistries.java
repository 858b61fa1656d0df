package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Stand-in for Minecraft's BuiltInRegistries: the item, sound and enchantment registries.
 */
public class BuiltInRegistries {

    /**
     * ITEM; unknown ids give air.
     */
    public static final Registry<Item> ITEM = new Registry<>(new ResourceLocation("minecraft", "air"));

    /**
     * SOUND_EVENT.
     */
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(null);

    /**
     * ENCHANTMENT.
     */
    public static final Registry<Enchantment> f_256876_ = new Registry<>(null);
}
