package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;

/**
 * Stand-in for Forge's ForgeRegistries: the game's registries as Forge hands them to mods.
 */
public class ForgeRegistries {

    public static final Registry<Item> ITEMS = BuiltInRegistries.ITEM;
    public static final Registry<SoundEvent> SOUND_EVENTS = BuiltInRegistries.SOUND_EVENT;
}
