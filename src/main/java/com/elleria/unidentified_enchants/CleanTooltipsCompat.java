/*
 * When the clean_tooltips mod is loaded, rewrites an item tooltip so enchantments that the item's
 * reveal stage still hides lose their named lines and gain stored rune lines instead.
 * onItemTooltipLowest pairs each hidden enchantment, in map order, with the next stored rune line
 * of its kind (normal or m_6589_) and then deletes every tooltip line whose cleaned, lowercased
 * text contains a hidden name. Normal rune lines go just below the last enchantments header. Curse
 * rune lines are placed only afterwards, after the last line matching a visible name or an
 * inserted normal rune, so that order of steps matters.
 */
package com.elleria.unidentified_enchants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;

/**
 * Older copy of compat.CleanTooltipsCompat, no longer subscribed. It acts only when clean_tooltips is loaded, removes
 * tooltip lines that name unrevealed enchantments and puts stored rune lines in their place.
 */
public class CleanTooltipsCompat {

    /**
     * NBT int key that getRevealStage clamps to 0..2: at 0 every enchantment is hidden, at 1 only
     * those whose m_6589_ is true, and at 2 none.
     */
    private static final String REVEAL_STAGE_TAG = "reveal_stage";
    /**
     * NBT string-list keys for normal and curse rune lines; entries are consumed front to back,
     * one per hidden enchantment of that kind.
     */
    private static final String NORMAL_RUNE_LINES_TAG = "stored_normal_rune_lines";
    private static final String CURSE_RUNE_LINES_TAG = "stored_curse_rune_lines";

    /**
     * LOWEST priority makes this run after listeners at higher priorities, so lines they add are
     * already in the list when removal and insertion happen.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onItemTooltipLowest(ItemTooltipEvent event) {
        if (!ModList.get().isLoaded("clean_tooltips")) return;

        ItemStack stack = event.getItemStack();

        if (stack.m_41619_()) return;
        if (isBlacklistedBook(stack)) return;

        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(stack);
        if (enchantments.isEmpty()) return;

        int revealStage = getRevealStage(stack);
        // Stage 2 reveals everything, so the tooltip is left as is.
        if (revealStage >= 2) return;

        List<String> unrevealedEnchantNames = new ArrayList<>();
        List<String> visibleEnchantNames = new ArrayList<>();

        List<Component> normalRunesToInsert = new ArrayList<>();
        List<Component> curseRunesToInsert = new ArrayList<>();

        List<Component> normalRuneLines = getStoredRuneLines(stack, NORMAL_RUNE_LINES_TAG, ChatFormatting.GRAY);
        List<Component> curseRuneLines = getStoredRuneLines(stack, CURSE_RUNE_LINES_TAG, ChatFormatting.RED);

        int normalIndex = 0;
        int curseIndex = 0;

        for (Map.Entry<Enchantment, Integer> entry : enchantments.entrySet()) {
            Enchantment enchantment = entry.getKey();
            int level = entry.getValue();

            String lineText = enchantment.m_44700_(level).getString();
            boolean hidden = false;

            if (enchantment.m_6589_()) {
                if (revealStage < 2) {
                    hidden = true;
                    unrevealedEnchantNames.add(lineText);

                    // Once the stored lines run out, further hidden enchantments still have their
                    // names removed but get no rune line.
                    if (curseIndex < curseRuneLines.size()) {
                        curseRunesToInsert.add(curseRuneLines.get(curseIndex));
                        curseIndex++;
                    }
                }
            } else {
                if (revealStage < 1) {
                    hidden = true;
                    unrevealedEnchantNames.add(lineText);

                    if (normalIndex < normalRuneLines.size()) {
                        normalRunesToInsert.add(normalRuneLines.get(normalIndex));
                        normalIndex++;
                    }
                }
            }

            if (!hidden) {
                visibleEnchantNames.add(lineText);
            }
        }

        if (unrevealedEnchantNames.isEmpty()) return;

        List<Component> tooltip = event.getToolTip();
        if (tooltip.isEmpty()) return;

        // Matching is a case-insensitive substring test after stripping formatting codes, so any
        // line that contains a hidden name is removed.
        tooltip.removeIf(line -> containsAnyEnchantName(line.getString(), unrevealedEnchantNames));

        if (!normalRunesToInsert.isEmpty()) {
            int normalInsertIndex = findInsertBelowEnchantmentsHeader(tooltip);

            for (Component runeLine : normalRunesToInsert) {
                tooltip.add(normalInsertIndex, runeLine);
                normalInsertIndex++;
            }
        }

        if (!curseRunesToInsert.isEmpty()) {
            // Runs after the normal runes are in the list, so the search can land below them.
            int curseInsertIndex = findInsertAfterVisibleAndNormalRunes(tooltip, visibleEnchantNames, normalRunesToInsert);

            for (Component runeLine : curseRunesToInsert) {
                tooltip.add(curseInsertIndex, runeLine);
                curseInsertIndex++;
            }
        }
    }

    private static List<Component> getStoredRuneLines(ItemStack stack, String tagName, ChatFormatting color) {
        List<Component> result = new ArrayList<>();
        CompoundTag tag = stack.m_41783_();

        // 9 = list tag, 8 = string tag
        if (tag == null || !tag.m_128425_(tagName, 9)) {
            return result;
        }

        ListTag stored = tag.m_128437_(tagName, 8);

        for (int i = 0; i < stored.size(); i++) {
            result.add(Component.m_237113_("  ")
                    .m_7220_(Component.m_237113_(stored.m_128778_(i)).m_130940_(color)));
        }

        return result;
    }

    /**
     * Names that clean to an empty string are skipped, since every string contains the empty
     * string and would match every line.
     */
    private static boolean containsAnyEnchantName(String tooltipLine, List<String> enchantNames) {
        String cleanTooltip = stripFormatting(tooltipLine).toLowerCase();

        for (String enchantName : enchantNames) {
            String cleanEnchant = stripFormatting(enchantName).toLowerCase();

            if (!cleanEnchant.isEmpty() && cleanTooltip.contains(cleanEnchant)) {
                return true;
            }
        }

        return false;
    }

    private static boolean containsAnyComponentText(String tooltipLine, List<Component> components) {
        String cleanTooltip = stripFormatting(tooltipLine).toLowerCase();

        for (Component component : components) {
            String cleanComponent = stripFormatting(component.getString()).toLowerCase();

            if (!cleanComponent.isEmpty() && cleanTooltip.contains(cleanComponent)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Scans from the end, so the last line reading enchantments or enchantments: wins and the
     * result points just below it; with no header the result is 1, or 0 for an empty list.
     */
    private static int findInsertBelowEnchantmentsHeader(List<Component> tooltip) {
        for (int i = tooltip.size() - 1; i >= 0; i--) {
            String text = stripFormatting(tooltip.get(i).getString()).trim().toLowerCase();

            if (text.equals("enchantments:") || text.equals("enchantments")) {
                return i + 1;
            }
        }

        return Math.min(1, tooltip.size());
    }

    private static int findInsertAfterVisibleAndNormalRunes(
            List<Component> tooltip,
            List<String> visibleEnchantNames,
            List<Component> normalRunesToInsert
    ) {
        // Example: a header at 2 gives a start of 3; a visible name at 3 and normal runes at 4 and
        // 5 return 6, while no match returns 3.
        int insertIndex = findInsertBelowEnchantmentsHeader(tooltip);
        int lastMatchIndex = -1;

        for (int i = insertIndex; i < tooltip.size(); i++) {
            String tooltipText = tooltip.get(i).getString();

            if (containsAnyEnchantName(tooltipText, visibleEnchantNames)
                    || containsAnyComponentText(tooltipText, normalRunesToInsert)) {
                lastMatchIndex = i;
            }
        }

        if (lastMatchIndex >= 0) {
            return lastMatchIndex + 1;
        }

        return insertIndex;
    }

    private static boolean isBlacklistedBook(ItemStack stack) {
        return EnchantVisibilityHelper.isBlacklistedBook(stack);
    }

    /**
     * Removes each section-sign formatting code together with its code character, so comparisons
     * see plain text; null becomes an empty string.
     */
    private static String stripFormatting(String text) {
        if (text == null) return "";
        return text.replaceAll("\u00a7[0-9A-FK-ORa-fk-or]", "");
    }

    /**
     * A stack for which m_41782_ is false reads as stage 0; a stored 5 reads as 2 and a stored -1
     * as 0.
     */
    private static int getRevealStage(ItemStack stack) {
        if (!stack.m_41782_()) return 0;
        return Math.max(0, Math.min(2, stack.m_41783_().m_128451_(REVEAL_STAGE_TAG)));
    }
}
