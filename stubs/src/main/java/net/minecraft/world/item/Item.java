package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.level.Level;

/**
 * Stand-in for Minecraft's Item.
 */
public class Item {

    private final int maxStackSize;

    /**
     * An item of these properties.
     */
    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
    }

    /**
     * builtInRegistryHolder: the item with its registry key.
     */
    public Holder.Reference<Item> m_204114_() {
        return new Holder.Reference<>(new ResourceKey<>(BuiltInRegistries.ITEM.m_7981_(this)));
    }

    /**
     * The translation key of the name, e.g. "item.minecraft.book".
     */
    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ITEM.m_7981_(this);
        return "item." + id.namespace() + "." + id.path();
    }

    /**
     * How many fit in one stack.
     */
    public int getMaxStackSize() {
        return maxStackSize;
    }

    /**
     * overrideStackedOnOther: the stack of this item, carried, is clicked onto the slot; true when
     * it acted.
     */
    public boolean m_142207_(ItemStack stack, Slot slot, ClickAction action, Player player) {
        return false;
    }

    /**
     * overrideOtherStackedOnMe: the carried other stack is clicked onto this stack's slot; true when
     * it acted.
     */
    public boolean m_142305_(ItemStack stack, ItemStack other, Slot slot, ClickAction action, Player player,
                             SlotAccess access) {
        return false;
    }

    /**
     * appendHoverText: adds the item's own tooltip lines.
     */
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    /**
     * The item id's path, as the game prints an item.
     */
    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.ITEM.m_7981_(this);
        return id == null ? "unregistered" : id.path();
    }

    /**
     * Stand-in for Item.Properties.
     */
    public static class Properties {

        private int maxStackSize = 64;

        /**
         * stacksTo.
         */
        public Properties m_41487_(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }
    }
}
