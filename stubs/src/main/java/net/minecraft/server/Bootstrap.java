package net.minecraft.server;

import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;

/**
 * Stand-in for Minecraft's Bootstrap: fills the vanilla registries.
 */
public class Bootstrap {

    /**
     * Registers the vanilla items and enchantments.
     */
    public static void bootStrap() {
        Items.f_41852_.toString();
        Enchantments.SHARPNESS.toString();
    }
}
