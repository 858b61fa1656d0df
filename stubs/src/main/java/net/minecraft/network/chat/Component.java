package net.minecraft.network.chat;

import java.util.List;

/**
 * Stand-in for Minecraft's Component: a styled text with styled siblings after it.
 */
public interface Component {

    /**
     * literal.
     */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    /**
     * empty.
     */
    static MutableComponent m_237119_() {
        return new MutableComponent("");
    }

    /**
     * This component's own text, without siblings.
     */
    String contents();

    /**
     * The components appended to this one.
     */
    List<Component> getSiblings();

    /**
     * getStyle.
     */
    Style m_7383_();

    /**
     * The plain text of this component and its siblings.
     */
    default String getString() {
        StringBuilder text = new StringBuilder(contents());
        for (Component sibling : getSiblings()) {
            text.append(sibling.getString());
        }
        return text.toString();
    }
}
