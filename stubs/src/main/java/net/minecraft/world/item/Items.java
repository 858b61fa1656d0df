package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for Minecraft's Items: a few vanilla items, registered when this class loads.
 */
public class Items {

    /**
     * AIR.
     */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));

    /**
     * LAPIS_LAZULI.
     */
    public static final Item f_42534_ = register("lapis_lazuli", new Item(new Item.Properties()));

    /**
     * ENCHANTED_BOOK.
     */
    public static final Item f_42690_ = register("enchanted_book", new Item(new Item.Properties().m_41487_(1)));

    public static final Item BOOK = register("book", new Item(new Item.Properties()));
    /**
     * Swords and chestplates here are plain Items with only a stack size of 1, unlike the game's
     * sword and armor items, which have durability.
     */
    public static final Item DIAMOND_SWORD = register("diamond_sword", new Item(new Item.Properties().m_41487_(1)));
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", new Item(new Item.Properties().m_41487_(1)));

    private static Item register(String path, Item item) {
        return BuiltInRegistries.ITEM.register(new ResourceLocation("minecraft", path), item);
    }
}
