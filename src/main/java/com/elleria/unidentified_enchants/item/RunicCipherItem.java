/*
 * Implements the runic cipher item: right-clicking it against another stack either recharges it or
 * tries to reveal that stack's enchantments, and its tooltip describes the charges and the current
 * reveal mode. Recharging is delegated to RunicCipherChargeHelper and revealing to
 * RunicCipherHelper, both reading config live. Only secondary-action clicks are handled; every
 * other click returns false.
 */
package com.elleria.unidentified_enchants.item;

import com.elleria.unidentified_enchants.UnidentifiedEnchantsConfig;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class RunicCipherItem extends Item {

    public RunicCipherItem(Properties properties) {
        super(properties);
    }

    /**
     * Handles the cipher meeting the item held in a slot, with the slot's content as the target.
     */
    @Override
    public boolean m_142207_(
            ItemStack cipherStack,
            Slot slot,
            ClickAction action,
            Player player
    ) {
        if (action != ClickAction.SECONDARY) {
            return false;
        }

        ItemStack targetStack = slot.m_7993_();

        if (targetStack.m_41619_()) {
            return false;
        }

        // Recharge is checked before reveal, so a recharge item that also carries enchantments is
        // always used for recharging and never revealed. A failed recharge then returns false
        // without trying a reveal.
        if (RunicCipherChargeHelper.isRechargeItem(targetStack)) {
            return RunicCipherChargeHelper.rechargeWithItem(cipherStack, targetStack, player);
        }

        return RunicCipherHelper.tryReveal(cipherStack, targetStack, player);
    }

    /**
     * Handles the other stack passed in beside the cipher; only recharging is possible this way,
     * never revealing.
     */
    @Override
    public boolean m_142305_(
            ItemStack cipherStack,
            ItemStack otherStack,
            Slot slot,
            ClickAction action,
            Player player,
            SlotAccess access
    ) {
        if (action != ClickAction.SECONDARY) {
            return false;
        }

        if (RunicCipherChargeHelper.isRechargeItem(otherStack)) {
            return RunicCipherChargeHelper.rechargeWithItem(cipherStack, otherStack, player);
        }

        return false;
    }

    @Override
    public void m_7373_(
            ItemStack stack,
            Level level,
            List<Component> tooltip,
            TooltipFlag flag
    ) {
        int revealMode = UnidentifiedEnchantsConfig.REVEAL_MODE.get();

        // getUses writes the starting count into a stack that has none, so showing the tooltip can
        // add NBT to the cipher.
        if (RunicCipherChargeHelper.isChargeSystemEnabled()) {
            int uses = RunicCipherChargeHelper.getUses(stack);
            int maxUses = RunicCipherChargeHelper.getMaxUses();

            tooltip.add(Component.m_237113_("Uses: " + uses + " / " + maxUses)
                    .m_130940_(ChatFormatting.GRAY));

            tooltip.add(Component.m_237113_("Right-click onto the recharge item to restore uses")
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }

        // Modes outside 0 to 3, including random mode 4, add no mode description lines.
        if (revealMode == 0) {
            tooltip.add(Component.m_237113_("Reveals normal enchants first, then curses")
                    .m_130940_(ChatFormatting.DARK_PURPLE));
            tooltip.add(Component.m_237113_("Right-click onto enchanted gear")
                    .m_130940_(ChatFormatting.DARK_PURPLE));
        } else if (revealMode == 1) {
            tooltip.add(Component.m_237113_("Reveals all enchantments at once")
                    .m_130940_(ChatFormatting.DARK_PURPLE));
            tooltip.add(Component.m_237113_("Right-click onto enchanted gear")
                    .m_130940_(ChatFormatting.DARK_PURPLE));
        } else if (revealMode == 2) {
            tooltip.add(Component.m_237113_("Reveals normal enchantments only")
                    .m_130940_(ChatFormatting.DARK_PURPLE));
            tooltip.add(Component.m_237113_("Right-click onto enchanted gear")
                    .m_130940_(ChatFormatting.DARK_PURPLE));
        } else if (revealMode == 3) {
            tooltip.add(Component.m_237113_("Knowledge Mode")
                    .m_130940_(ChatFormatting.DARK_PURPLE));
            tooltip.add(Component.m_237113_("Use on enchanted books to learn enchantments")
                    .m_130940_(ChatFormatting.DARK_PURPLE));

            // The permanent reveal line only appears when that config value is above 0.
            if (UnidentifiedEnchantsConfig.PERMANENT_REVEAL_MODE.get() > 0) {
                tooltip.add(Component.m_237113_("Learned enchantments from books reveal on all gear")
                        .m_130940_(ChatFormatting.DARK_GRAY));
            }
        }

        super.m_7373_(stack, level, tooltip, flag);
    }
}
