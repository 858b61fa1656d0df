/*
 * Draws a small side tooltip for a carried stack over an enchanted item, showing whether a reveal
 * costs anything and, with charges enabled, whether the carried stack has enough uses. The entry
 * point filters the hovered stack and derives a cost from REVEAL_MODE, the item's adjusted reveal
 * stage and its enchantments. It then picks one of three messages, and both render overloads share
 * one placement routine.
 */
package com.elleria.unidentified_enchants.client;

import com.elleria.unidentified_enchants.EnchantVisibilityHelper;
import com.elleria.unidentified_enchants.UnidentifiedEnchantsConfig;
import com.elleria.unidentified_enchants.item.RunicCipherChargeHelper;
import com.elleria.unidentified_enchants.item.RunicCipherHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public class TooltipInteractionDisplay {
    
    /**
     * Returns without drawing when the toggle is off or the hovered stack is not a target;
     * carriedStack is only read for its use count, and only when the charge system is on.
     */
    public static void renderCipherInteractionTooltip(GuiGraphics guiGraphics, Font font, ItemStack carriedStack, ItemStack hoveredStack, int mouseX, int mouseY) {
        if (!UnidentifiedEnchantsConfig.TOGGLE_CIPHER_INTERACTION_TOOLTIP.get()) return;
        if (!isValidCipherTarget(hoveredStack)) return;
        
        int revealMode = UnidentifiedEnchantsConfig.REVEAL_MODE.get();
        int cost = getRevealCost(hoveredStack);
        
        // getRevealCost matches no branch for mode 3 and always returns 0 there, so this message
        // is the one drawn in every mode-3 case.
        if (revealMode == 3 && cost <= 0) {
            renderTooltip(guiGraphics, font, hoveredStack, mouseX, mouseY,
                Component.m_237113_("Runic Cipher").m_130940_(ChatFormatting.DARK_PURPLE),
                Component.m_237113_("Reveal enchantments by finding their book").m_130940_(ChatFormatting.GRAY),
                Component.m_237113_("and using the cipher").m_130940_(ChatFormatting.GRAY)
            );
            return;
        }
        
        // Outside mode 3 a zero cost gives the fully revealed message, and this includes mode
        // values the cost loop does not handle, which also yield 0.
        if (cost <= 0) {
            renderTooltip(guiGraphics, font, hoveredStack, mouseX, mouseY,
                Component.m_237113_("Runic Cipher").m_130940_(ChatFormatting.DARK_PURPLE),
                Component.m_237113_("Enchantments fully revealed").m_130940_(ChatFormatting.GREEN)
            );
            return;
        }
        
        List<Component> tooltip = new ArrayList<>();
        tooltip.add(Component.m_237113_("Runic Cipher").m_130940_(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.m_237113_("Use to reveal enchantments").m_130940_(ChatFormatting.GRAY));

        if (UnidentifiedEnchantsConfig.ENABLE_CHARGE_SYSTEM.get()) {
            int currentUses = RunicCipherChargeHelper.getUses(carriedStack);
            int maxUses = RunicCipherChargeHelper.getMaxUses();
            // The clamp only changes the value when uses fall short, and that branch never shows
            // finalUses; 5 uses and cost 3 preview as 5 -> 2.
            int finalUses = Math.max(0, currentUses - cost);
            
            // When uses fall short, the requirement and current charge replace the preview lines,
            // whatever the preview toggles say.
            if (currentUses < cost) {
                tooltip.add(Component.m_237113_("Not enough uses").m_130940_(ChatFormatting.RED));
                tooltip.add(Component.m_237113_("Requires: " + cost + " use" + (cost == 1 ? "" : "s")).m_130940_(ChatFormatting.RED));
                String chargeText = "Current: " + currentUses + " / " + maxUses;
                tooltip.add(Component.m_237113_(chargeText).m_130940_(ChatFormatting.GRAY));
            } else {
                if (UnidentifiedEnchantsConfig.SHOW_CIPHER_INTERACTION_COST_PREVIEW.get()) {
                    String chargeText = "Cost: " + currentUses + " -> " + finalUses + " / " + maxUses;
                    tooltip.add(Component.m_237113_(chargeText).m_130940_(ChatFormatting.BLUE));
                }
                
                if (UnidentifiedEnchantsConfig.SHOW_CIPHER_INTERACTION_CONSUMES.get()) {
                    tooltip.add(Component.m_237113_("Consumes: " + cost + " use" + (cost == 1 ? "" : "s")).m_130940_(ChatFormatting.BLUE));
                }
            }
        }
        
        renderTooltip(guiGraphics, font, hoveredStack, mouseX, mouseY, tooltip);
    }
    
    /**
     * A target must not be rejected by m_41619_, must not be a blacklisted book and must carry at
     * least one enchantment, so the cost loops never run over an empty map.
     */
    private static boolean isValidCipherTarget(ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (EnchantVisibilityHelper.isBlacklistedBook(stack)) return false;
        return !EnchantmentHelper.m_44831_(stack).isEmpty();
    }
    
    /**
     * Sums per-enchantment costs for the active mode and the adjusted stage; the caller reads a
     * return of 0 as nothing left to pay.
     */
    private static int getRevealCost(ItemStack stack) {
        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(stack);
        int revealMode = UnidentifiedEnchantsConfig.REVEAL_MODE.get();
        int revealStage = getAdjustedRevealStage(stack, enchantments);
        int normalCost = UnidentifiedEnchantsConfig.NORMAL_ENCHANTMENT_REVEAL_COST.get();
        int curseCost = UnidentifiedEnchantsConfig.CURSE_REVEAL_COST.get();

        // Mode 4 charges one flat cost, however many enchantments remain hidden, until every
        // enchantment is individually revealed.
        if (revealMode == 4) {
            boolean allRevealed = true;
            for (Enchantment enchantment : enchantments.keySet()) {
                if (!RunicCipherHelper.isEnchantmentIndividuallyRevealed(stack, enchantment)) {
                    allRevealed = false;
                    break;
                }
            }
            
            if (allRevealed) return 0;
            return UnidentifiedEnchantsConfig.RANDOM_ENCHANTMENT_REVEAL_COST.get();
        }

        int cost = 0;
        // Example for mode 1 at stage 0 with two normal enchantments and one curse, normal cost 1
        // and curse cost 3: 1 + 1 + 3 = 5.
        for (Enchantment enchantment : enchantments.keySet()) {
            if (revealMode == 1) {
                // The stage checks sit inside the loop but depend only on the stage, so a revealed
                // item returns 0 on the first enchantment.
                if (revealStage >= 2) {
                    return 0;
                }
                cost += enchantment.m_6589_() ? curseCost : normalCost;
            } else if (revealMode == 2) {
                if (revealStage >= 1) {
                    return 0;
                }
                if (!enchantment.m_6589_()) {
                    cost += normalCost;
                }
            } else if (revealMode == 0) {
                // Mode 0 bills in two stages: stage 0 counts only normal enchantments, stage 1
                // only curses, and any other stage costs 0; two normals and a curse at normal cost
                // 1 give 2 at stage 0.
                if (revealStage == 0 && !enchantment.m_6589_()) {
                    cost += normalCost;
                } else if (revealStage == 1 && enchantment.m_6589_()) {
                    cost += curseCost;
                }
            }
        }
        return cost;
    }
    
    /**
     * Maps the stage stored on the stack onto the values getRevealCost compares against for the
     * active mode.
     */
    private static int getAdjustedRevealStage(ItemStack stack, Map<Enchantment, Integer> enchantments) {
        int storedStage = RunicCipherHelper.getRevealStage(stack);
        
        if (UnidentifiedEnchantsConfig.REVEAL_MODE.get() == 1) {
            // Mode 1 has no partial stage, so a stored 1 counts as 0 here.
            return storedStage >= 2 ? 2 : 0;
        }
        if (UnidentifiedEnchantsConfig.REVEAL_MODE.get() == 2) {
            return storedStage >= 1 ? 1 : 0;
        }
        if (UnidentifiedEnchantsConfig.REVEAL_MODE.get() == 4) {
            boolean allRevealed = true;
            for (Enchantment enchantment : enchantments.keySet()) {
                if (!RunicCipherHelper.isEnchantmentIndividuallyRevealed(stack, enchantment)) {
                    allRevealed = false;
                    break;
                }
            }
            // Mode 4 ignores the stored stage and derives it from the per-enchantment reveal
            // flags.
            return allRevealed ? 2 : 0;
        }
        
        // For mode 0 and any other mode value, a stored stage of 1 or more is returned as is.
        if (storedStage >= 1) return storedStage;
        
        boolean hasNormal = false;
        boolean hasCurse = false;
        
        for (Enchantment enchantment : enchantments.keySet()) {
            if (enchantment.m_6589_()) {
                hasCurse = true;
            } else {
                hasNormal = true;
            }
        }
        
        // Items carrying only curses start at the curse stage
        if (!hasNormal && hasCurse) return 1;
        
        return storedStage;
    }
    
    private static void renderTooltip(GuiGraphics guiGraphics, Font font, ItemStack hoveredStack, int mouseX, int mouseY, Component... lines) {
        List<Component> tooltip = new ArrayList<>();
        for (Component line : lines) {
            tooltip.add(line);
        }
        renderTooltip(guiGraphics, font, hoveredStack, mouseX, mouseY, tooltip);
    }
    
    private static void renderTooltip(GuiGraphics guiGraphics, Font font, ItemStack hoveredStack, int mouseX, int mouseY, List<Component> tooltip) {

        // Place this tooltip to the right of the hovered item's own tooltip
        int mainTooltipWidth = hoveredStack.m_41651_(null, TooltipFlag.Default.f_256752_)
            .stream()
            .mapToInt(font::m_92852_)
            .max()
            .orElse(0);
        
        // Example: mouse at (100, 50) with a widest line of 80 pixels places the box at (208, 38);
        // a stack with no lines gives width 0.
        int x = mouseX + mainTooltipWidth + 28;
        int y = mouseY - 12;

        guiGraphics.m_280677_(font, tooltip, Optional.empty(), x, y);
    }
}
