package fuzs.helditemtooltips.client.gui.screens.inventory.tooltip;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Stand-in for Held Item Tooltips' HoverTextManager: builds the tooltip drawn above the hotbar for
 * the held stack from its list of holders.
 */
public class HoverTextManager {

    private static final List<TooltipComponentHolder> TOOLTIP_COMPONENT_HOLDERS = new ArrayList<>();

    /**
     * Fills the holder list, as the mod does when it loads its config.
     */
    public static void load() {
        TOOLTIP_COMPONENT_HOLDERS.clear();
        TOOLTIP_COMPONENT_HOLDERS.add(new TooltipComponentHolder(TooltipComponents.ENCHANTMENTS,
                Style.EMPTY.withColor(ChatFormatting.GRAY)));
    }

    /**
     * The held-item tooltip: the stack's name, then what each holder's part appends.
     */
    public static List<Component> getTooltipLines(ItemStack stack, Player player) {
        List<Component> lines = new ArrayList<>();
        lines.add(Component.m_237113_(Language.get(stack.m_41720_().getDescriptionId())));
        for (TooltipComponentHolder holder : TOOLTIP_COMPONENT_HOLDERS) {
            holder.component().appendTooltipLines(lines, stack, player, TooltipFlag.Default.f_256752_,
                    holder.settings());
        }
        return lines;
    }
}
