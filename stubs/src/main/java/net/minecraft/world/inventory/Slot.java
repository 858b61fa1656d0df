package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for Minecraft's Slot: holds one stack.
 */
public class Slot {

    private ItemStack stack = ItemStack.EMPTY;

    /**
     * getItem.
     */
    public ItemStack m_7993_() {
        return stack;
    }

    /**
     * Puts the stack in the slot.
     */
    public void set(ItemStack stack) {
        this.stack = stack;
    }
}
