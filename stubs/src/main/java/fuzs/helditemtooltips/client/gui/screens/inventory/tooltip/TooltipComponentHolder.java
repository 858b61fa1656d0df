package fuzs.helditemtooltips.client.gui.screens.inventory.tooltip;

import net.minecraft.network.chat.Style;

/**
 * Stand-in for Held Item Tooltips' TooltipComponentHolder: a part of the tooltip with its
 * settings, here the style its lines are drawn in.
 */
public class TooltipComponentHolder {

    private final TooltipComponent component;
    private final Style settings;

    /**
     * Holds the part with its settings.
     */
    public TooltipComponentHolder(TooltipComponent component, Style settings) {
        this.component = component;
        this.settings = settings;
    }

    TooltipComponent component() {
        return component;
    }

    Style settings() {
        return settings;
    }
}
