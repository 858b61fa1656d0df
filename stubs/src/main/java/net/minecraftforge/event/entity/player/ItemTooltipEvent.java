package net.minecraftforge.event.entity.player;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.eventbus.api.Event;

/**
 * Stand-in for Forge's ItemTooltipEvent: posted at the end of getTooltipLines; listeners edit
 * the list.
 */
public class ItemTooltipEvent extends Event {

    private final ItemStack stack;
    private final List<Component> toolTip;

    /**
     * The event for the stack's tooltip lines.
     */
    public ItemTooltipEvent(ItemStack stack, Player player, List<Component> toolTip, TooltipFlag flag) {
        this.stack = stack;
        this.toolTip = toolTip;
    }

    /**
     * The stack whose tooltip this is.
     */
    public ItemStack getItemStack() {
        return stack;
    }

    /**
     * The tooltip lines, editable.
     */
    public List<Component> getToolTip() {
        return toolTip;
    }
}
