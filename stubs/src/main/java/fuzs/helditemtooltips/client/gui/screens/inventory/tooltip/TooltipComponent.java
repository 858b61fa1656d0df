package fuzs.helditemtooltips.client.gui.screens.inventory.tooltip;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Stand-in for Held Item Tooltips' TooltipComponent: one part of the held-item tooltip.
 */
public interface TooltipComponent {

    /**
     * Appends this part's lines for the stack, in the holder's style.
     */
    void appendTooltipLines(List<Component> tooltip, ItemStack stack, Player player, TooltipFlag flag, Style style);

    /**
     * Whether the lines are rebuilt every frame.
     */
    boolean alwaysUpdate();
}
