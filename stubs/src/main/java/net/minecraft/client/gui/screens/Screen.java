package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

/**
 * Stand-in for Minecraft's Screen: a titled screen with its font.
 */
public class Screen {

    /**
     * font.
     */
    protected Font f_96547_ = new Font();

    /**
     * A screen of that title.
     */
    protected Screen(Component title) {
    }
}
