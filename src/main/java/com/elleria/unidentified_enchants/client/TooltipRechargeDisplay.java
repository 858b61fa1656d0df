/*
 * Draws a side tooltip when a Runic Cipher is carried over an item that can recharge it,
 * previewing the uses restored and the number of items taken from the hovered stack. It is drawn
 * only with the charge system on, and a full cipher gets a short notice instead. Placement uses
 * the same offset as the interaction tooltip.
 */
package com.elleria.unidentified_enchants.client;

import com.elleria.unidentified_enchants.UnidentifiedEnchantsConfig;
import com.elleria.unidentified_enchants.item.ModItems;
import com.elleria.unidentified_enchants.item.RunicCipherChargeHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class TooltipRechargeDisplay {
    
    public static void renderCipherRechargeTooltip(GuiGraphics guiGraphics, Font font, ItemStack carriedStack, ItemStack hoveredStack, int mouseX, int mouseY) {
        if (!UnidentifiedEnchantsConfig.TOGGLE_CIPHER_RECHARGE_TOOLTIP.get()) return;

        if (!UnidentifiedEnchantsConfig.ENABLE_CHARGE_SYSTEM.get()) return;
        if (!carriedStack.m_150930_(ModItems.RUNIC_CIPHER.get())) return;
        if (!RunicCipherChargeHelper.isRechargeItem(hoveredStack)) return;
        
        int currentUses = RunicCipherChargeHelper.getUses(carriedStack);
        // maxUses is read straight from the config here, while the interaction tooltip asks
        // RunicCipherChargeHelper.getMaxUses().
        int maxUses = UnidentifiedEnchantsConfig.RUNIC_CIPHER_MAX_USES.get();
        
        // A cipher at or above its maximum gets only the fully recharged notice, so code past this
        // branch never sees missingUses of zero or less.
        if (currentUses >= maxUses) {
            List<Component> tooltip = new ArrayList<>();
            tooltip.add(Component.m_237113_("Runic Cipher").m_130940_(ChatFormatting.DARK_PURPLE));
            tooltip.add(Component.m_237113_("Fully recharged").m_130940_(ChatFormatting.GREEN));
            
            int mainTooltipWidth = hoveredStack.m_41651_(null, TooltipFlag.Default.f_256752_)
                .stream()
                .mapToInt(font::m_92852_)
                .max()
                .orElse(0);
            
            int x = mouseX + mainTooltipWidth + 28;
            int y = mouseY - 12;
            guiGraphics.m_280677_(font, tooltip, Optional.empty(), x, y);
            return;
        }
        
        int restorePerItem = UnidentifiedEnchantsConfig.RECHARGE_ITEM_RESTORE_AMOUNT.get();
        // A zero or negative restore amount draws nothing, which also keeps the division below
        // from dividing by zero.
        if (restorePerItem <= 0) return;
        
        int missingUses = maxUses - currentUses;
        // Example: max 10, current 3 and restore 4 give missing 7 and ceil(7 / 4) = 2 items; a
        // hovered stack of one item consumes 1 and restores 4, reaching 7.
        int maxItemsNeeded = (int) Math.ceil((double) missingUses / restorePerItem);
        int itemsConsumed = Math.min(maxItemsNeeded, hoveredStack.m_41613_());
        
        int usesRestored = itemsConsumed * restorePerItem;
        // The last item can overshoot, so the total is capped at the missing amount; a hovered
        // stack of 5 consumes 2 items for 8 uses, capped to 7, ending at 10 / 10.
        usesRestored = Math.min(usesRestored, missingUses);
        
        // Both values are positive whenever m_41613_ returns a positive count, so nothing is drawn
        // only when that count is zero or less.
        if (itemsConsumed > 0 && usesRestored > 0) {
            int finalUses = currentUses + usesRestored;
            List<Component> tooltip = new ArrayList<>();
            tooltip.add(Component.m_237113_("Runic Cipher").m_130940_(ChatFormatting.DARK_PURPLE));
            tooltip.add(Component.m_237113_("Use to recharge Cipher").m_130940_(ChatFormatting.GRAY));
            
            if (UnidentifiedEnchantsConfig.SHOW_CIPHER_RECHARGE_PREVIEW.get()) {
                String chargeText = "Charge: " + currentUses + " -> " + finalUses + " / " + maxUses;
                tooltip.add(Component.m_237113_(chargeText).m_130940_(ChatFormatting.BLUE));
            }
            
            if (UnidentifiedEnchantsConfig.SHOW_CIPHER_RECHARGE_ITEM_COST.get()) {
                tooltip.add(Component.m_237113_("Consumes: " + itemsConsumed + " item" + (itemsConsumed == 1 ? "" : "s")).m_130940_(ChatFormatting.BLUE));
            }
            
            int mainTooltipWidth = hoveredStack.m_41651_(null, TooltipFlag.Default.f_256752_)
                .stream()
                .mapToInt(font::m_92852_)
                .max()
                .orElse(0);
            
            int x = mouseX + mainTooltipWidth + 28;
            int y = mouseY - 12;

            guiGraphics.m_280677_(font, tooltip, Optional.empty(), x, y);
        }
    }
}
