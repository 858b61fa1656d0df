package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Stand-in for Minecraft's Style: here only the colour, null while unset.
 */
public record Style(ChatFormatting color) {

    /**
     * The style with nothing set.
     */
    public static final Style EMPTY = new Style(null);

    /**
     * This style with the colour set.
     */
    public Style withColor(ChatFormatting color) {
        return new Style(color);
    }

    /**
     * applyTo: this style's set values over the other style's.
     */
    public Style m_131146_(Style other) {
        return color != null ? this : other;
    }
}
