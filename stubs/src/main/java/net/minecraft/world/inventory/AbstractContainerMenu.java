package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for Minecraft's AbstractContainerMenu: the slots and the stack carried by the mouse.
 */
public class AbstractContainerMenu {

    /**
     * The menu's slots.
     */
    public final List<Slot> slots = new ArrayList<>();

    private ItemStack carried = ItemStack.EMPTY;

    /**
     * A menu of size empty slots.
     */
    public AbstractContainerMenu(int size) {
        for (int i = 0; i < size; i++) {
            slots.add(new Slot());
        }
    }

    /**
     * getCarried.
     */
    public ItemStack m_142621_() {
        return carried;
    }

    /**
     * setCarried.
     */
    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }
}
