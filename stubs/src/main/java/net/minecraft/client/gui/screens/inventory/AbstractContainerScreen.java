package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

/**
 * Stand-in for Minecraft's AbstractContainerScreen: an inventory screen over a menu.
 */
public class AbstractContainerScreen extends Screen {

    /**
     * hoveredSlot.
     */
    protected Slot f_97734_;

    /**
     * menu.
     */
    protected AbstractContainerMenu f_97732_;

    /**
     * The screen of the menu.
     */
    public AbstractContainerScreen(AbstractContainerMenu menu, Component title) {
        super(title);
        this.f_97732_ = menu;
    }

    /**
     * Draws the frame's tooltip with the mouse at x, y over the slot.
     */
    public void render(GuiGraphics guiGraphics, Slot hovered, int x, int y) {
        this.f_97734_ = hovered;
        renderTooltip(guiGraphics, x, y);
    }

    /**
     * renderTooltip: the hovered slot's item tooltip, only while nothing is carried.
     */
    protected void renderTooltip(GuiGraphics guiGraphics, int x, int y) {
        if (f_97732_.m_142621_().m_41619_() && f_97734_ != null && !f_97734_.m_7993_().m_41619_()) {
            guiGraphics.m_280153_(f_96547_, f_97734_.m_7993_(), x, y);
        }
    }
}
