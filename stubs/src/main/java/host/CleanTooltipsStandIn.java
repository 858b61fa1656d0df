package host;

import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Stand-in for the Clean Tooltips mod, registered by the host only when that mod is named present.
 * Ahead of other listeners it rewrites a tooltip's enchantment lines as that mod lays them out: an
 * "Enchantments:" header, then each name indented behind a colour code.
 */
public class CleanTooltipsStandIn {

    /**
     * Rewrites the enchantment lines of the tooltip.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        List<Component> tooltip = event.getToolTip();
        int header = -1;
        for (Map.Entry<Enchantment, Integer> entry : EnchantmentHelper.m_44831_(stack).entrySet()) {
            String name = entry.getKey().m_44700_(entry.getValue()).getString();
            for (int i = 0; i < tooltip.size(); i++) {
                if (tooltip.get(i).getString().equals(name)) {
                    tooltip.set(i, Component.m_237113_("  " + ChatFormatting.BLUE + name));
                    header = header < 0 ? i : Math.min(header, i);
                    break;
                }
            }
        }
        if (header >= 0) {
            tooltip.add(header, Component.m_237113_("Enchantments:").m_130940_(ChatFormatting.GRAY));
        }
    }
}
