package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

/**
 * Stand-in for Minecraft's MutableComponent.
 */
public class MutableComponent implements Component {

    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text) {
        this.text = text;
    }

    /**
     * withStyle: sets the colour.
     */
    public MutableComponent m_130940_(ChatFormatting format) {
        style = style.withColor(format);
        return this;
    }

    /**
     * append.
     */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /**
     * setStyle.
     */
    public MutableComponent m_6270_(Style style) {
        this.style = style;
        return this;
    }

    /**
     * Gives the raw text as a String, whereas Minecraft's contents() returns a ComponentContents
     * object.
     */
    @Override
    public String contents() {
        return text;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    @Override
    public Style m_7383_() {
        return style;
    }
}
