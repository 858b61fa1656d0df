/*
 * Rewrites item tooltips so that enchantments the player has not yet revealed appear as rune text
 * or vanish. The handler exits early for empty, blacklisted or unenchanted stacks, or when neither
 * hide option is on. It then collects the display text of each still-hidden enchantment, split
 * into normal and curse groups by the reveal stage and, in mode 4, by per-enchantment reveals.
 * Rune replacements come from RuneTextHelper under two separate stack-tag keys, and a final pass
 * over the tooltip swaps or deletes each line whose plain text equals a hidden line.
 */
package com.elleria.unidentified_enchants;

import com.elleria.unidentified_enchants.item.RunicCipherHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = UnidentifiedEnchants.MODID)
public class TooltipHider {

    /**
     * Separate keys keep the normal and curse rune lists, and their size checks, independent of
     * each other.
     */
    private static final String NORMAL_RUNE_LINES_TAG = "stored_normal_rune_lines";
    private static final String CURSE_RUNE_LINES_TAG = "stored_curse_rune_lines";

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {

        ItemStack stack = event.getItemStack();

        if (stack.m_41619_()) {
            return;
        }

        // Blacklist items are intended to behave like normal vanilla items.
        // For example, enchanted books should always display their real enchantments.
        if (EnchantVisibilityHelper.isBlacklistedBook(stack)) {
            return;
        }

        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(stack);

        if (enchantments.isEmpty()) {
            return;
        }

        // Only the value 4 is tested here; the other modes reach this handler through revealStage.
        int revealMode = UnidentifiedEnchantsConfig.REVEAL_MODE.get();
        int revealStage = RunicCipherHelper.getRevealStage(stack);

        boolean hideNormal = UnidentifiedEnchantsConfig.HIDE_NORMAL_ENCHANTMENTS.get();
        boolean hideCurses = UnidentifiedEnchantsConfig.HIDE_CURSE_ENCHANTMENTS.get();
        boolean showNormalRunes = UnidentifiedEnchantsConfig.SHOW_RUNE_REPLACEMENTS_FOR_NORMAL.get();
        boolean showCurseRunes = UnidentifiedEnchantsConfig.SHOW_RUNE_REPLACEMENTS_FOR_CURSES.get();
        ChatFormatting curseRuneColor = UnidentifiedEnchantsConfig.RED_CURSE_RUNES.get()
                ? ChatFormatting.RED
                : ChatFormatting.GRAY;

        // False/false means nothing is hidden from tooltips.
        if (!hideNormal && !hideCurses) {
            return;
        }

        List<Component> tooltip = event.getToolTip();

        if (tooltip.isEmpty()) {
            return;
        }

        List<String> hiddenNormalLines = new ArrayList<>();
        List<String> hiddenCurseLines = new ArrayList<>();

        List<Enchantment> hiddenNormalEnchantments = new ArrayList<>();
        List<Enchantment> hiddenCurseEnchantments = new ArrayList<>();

        for (Map.Entry<Enchantment, Integer> entry : enchantments.entrySet()) {

            Enchantment enchantment = entry.getKey();

            // The plain text of the enchantment's line at its level is what the tooltip scan
            // compares against, so styling differences do not affect matching.
            String lineText = enchantment
                    .m_44700_(entry.getValue())
                    .getString();

            // In mode 4, an individually revealed enchantment stays visible whatever the reveal
            // stage is.
            if (revealMode == 4 && RunicCipherHelper.isEnchantmentIndividuallyRevealed(stack, enchantment)) {
                continue;
            }

            if (enchantment.m_6589_()) {

                // Curses stay hidden until reveal stage 2.
                if (hideCurses && revealStage < 2) {
                    hiddenCurseLines.add(lineText);
                    hiddenCurseEnchantments.add(enchantment);
                }

            } else {

                // Normal enchantments stay hidden until reveal stage 1.
                if (hideNormal && revealStage < 1) {
                    hiddenNormalLines.add(lineText);
                    hiddenNormalEnchantments.add(enchantment);
                }
            }
        }

        // Returning here also avoids creating rune tags on the stack when everything is already
        // revealed.
        if (hiddenNormalLines.isEmpty() && hiddenCurseLines.isEmpty()) {
            return;
        }

        // When replacements are off, the empty list sends every matching line into the removal
        // branch below.
        List<Component> normalRuneLines = showNormalRunes
                ? RuneTextHelper.getOrCreateRuneLinesForEnchantments(
                        stack,
                        NORMAL_RUNE_LINES_TAG,
                        hiddenNormalEnchantments,
                        ChatFormatting.GRAY
                )
                : new ArrayList<>();

        List<Component> curseRuneLines = showCurseRunes
                ? RuneTextHelper.getOrCreateRuneLinesForEnchantments(
                        stack,
                        CURSE_RUNE_LINES_TAG,
                        hiddenCurseEnchantments,
                        curseRuneColor
                )
                : new ArrayList<>();

        // Rune lines are handed out in the order that matching tooltip lines appear, not tied to
        // the enchantment that produced each line.
        int normalIndex = 0;
        int curseIndex = 0;

        for (int i = 0; i < tooltip.size(); i++) {

            String lineText = tooltip.get(i).getString();

            if (EnchantVisibilityHelper.containsLine(hiddenNormalLines, lineText)) {

                // If the rune list runs short, for example 2 runes for 3 matching lines, the extra
                // matching lines are removed instead of replaced.
                if (showNormalRunes && normalIndex < normalRuneLines.size()) {
                    tooltip.set(i, normalRuneLines.get(normalIndex));
                    normalIndex++;
                } else {
                    // Removing shifts the next line into index i, so i-- makes the loop look at
                    // that index again; replaced lines keep their position.
                    tooltip.remove(i);
                    i--;
                }

                continue;
            }

            if (EnchantVisibilityHelper.containsLine(hiddenCurseLines, lineText)) {

                if (showCurseRunes && curseIndex < curseRuneLines.size()) {
                    tooltip.set(i, curseRuneLines.get(curseIndex));
                    curseIndex++;
                } else {
                    tooltip.remove(i);
                    i--;
                }

            }
        }
    }
}
