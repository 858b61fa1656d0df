package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for Minecraft's Enchantments: a few vanilla enchantments, registered when this class
 * loads.
 */
public class Enchantments {

    /**
     * Enchantments here hold only a highest level and a curse flag, unlike the game's, which also
     * have rarity, category and equipment slots.
     */
    public static final Enchantment SHARPNESS = register("sharpness", new Enchantment(5, false));
    public static final Enchantment PROTECTION = register("protection", new Enchantment(4, false));
    public static final Enchantment UNBREAKING = register("unbreaking", new Enchantment(3, false));
    public static final Enchantment MENDING = register("mending", new Enchantment(1, false));
    public static final Enchantment BINDING_CURSE = register("binding_curse", new Enchantment(1, true));
    public static final Enchantment VANISHING_CURSE = register("vanishing_curse", new Enchantment(1, true));

    private static Enchantment register(String path, Enchantment enchantment) {
        return BuiltInRegistries.f_256876_.register(new ResourceLocation("minecraft", path), enchantment);
    }
}
