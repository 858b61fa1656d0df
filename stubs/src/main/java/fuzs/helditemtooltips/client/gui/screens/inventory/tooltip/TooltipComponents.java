package fuzs.helditemtooltips.client.gui.screens.inventory.tooltip;

import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * Stand-in for Held Item Tooltips' TooltipComponents: the parts it ships.
 */
public class TooltipComponents {

    /**
     * Each enchantment's full name, in the holder's style under the name's own.
     */
    public static final TooltipComponent ENCHANTMENTS = new TooltipComponent() {
        @Override
        public void appendTooltipLines(List<Component> tooltip, ItemStack stack, Player player, TooltipFlag flag,
                                       Style style) {
            for (Map.Entry<Enchantment, Integer> entry : EnchantmentHelper.m_44831_(stack).entrySet()) {
                Component name = entry.getKey().m_44700_(entry.getValue());
                tooltip.add(Component.m_237119_().m_7220_(name).m_6270_(style.m_131146_(name.m_7383_())));
            }
        }

        @Override
        public boolean alwaysUpdate() {
            return false;
        }
    };
}
