package com.elleria.unidentified_enchants.compat;

import com.elleria.unidentified_enchants.EnchantVisibilityHelper;
import com.elleria.unidentified_enchants.RuneTextHelper;
import com.elleria.unidentified_enchants.UnidentifiedEnchantsConfig;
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
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

/**
 * Compatibility with Clean Tooltips.
 *
 * We do NOT draw anything ourselves. Instead, we alter ItemTooltipEvent so
 * that hidden enchantments stay hidden:
 *
 *  - Use the same rune lines as our tooltips.
 *  - Remove the real lines of hidden enchantments.
 *  - Reinsert the rune line(s) immediately after visible enchantments or,
 *    if none are visible, under the "Enchantments:" header.
 */
@Mod.EventBusSubscriber(modid = "unidentified_enchants")
public class CleanTooltipsCompat {

    private static final String NORMAL_RUNE_LINES_TAG = "stored_normal_rune_lines";
    private static final String CURSE_RUNE_LINES_TAG  = "stored_curse_rune_lines";

    /**
     * LOWEST priority makes this run after higher-priority handlers of the same event, so it edits
     * the tooltip list as those handlers left it.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onItemTooltipLowest(ItemTooltipEvent event) {
        // If Clean Tooltips isn't loaded, do nothing.
        if (!ModList.get().isLoaded("clean_tooltips")) {
            return;
        }

        ItemStack stack = event.getItemStack();
        if (stack.m_41619_()) return;

        // Respect global blacklist for distilled cursed books and similar items
        if (EnchantVisibilityHelper.isBlacklistedBook(stack)) {
            return;
        }

        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(stack);
        if (enchantments.isEmpty()) return;

        // Normal enchantments stay hidden while stage < 1 and curses while stage < 2. At stage 1,
        // normal names show but curses stay hidden.
        int stage = RunicCipherHelper.getRevealStage(stack);

        boolean hideNormal   = UnidentifiedEnchantsConfig.HIDE_NORMAL_ENCHANTMENTS.get();
        boolean hideCurses   = UnidentifiedEnchantsConfig.HIDE_CURSE_ENCHANTMENTS.get();
        boolean showNormal   = UnidentifiedEnchantsConfig.SHOW_RUNE_REPLACEMENTS_FOR_NORMAL.get();
        boolean showCurse    = UnidentifiedEnchantsConfig.SHOW_RUNE_REPLACEMENTS_FOR_CURSES.get();
        ChatFormatting curseRuneFormatting =
                UnidentifiedEnchantsConfig.RED_CURSE_RUNES.get()
                        ? ChatFormatting.RED
                        : ChatFormatting.GRAY;

        List<String> enchHiddenNames      = new ArrayList<>();
        List<String> enchVisibleNames     = new ArrayList<>();
        List<Enchantment> hiddenNormalList  = new ArrayList<>();
        List<Enchantment> hiddenCurseList   = new ArrayList<>();

        for (var entry : enchantments.entrySet()) {
            Enchantment ench = entry.getKey();
            int level = entry.getValue();

            Component fullName = ench.m_44700_(level);
            String fullNameStr = fullName.getString();

            // Per-enchantment reveal check using per-enchant overrides
            boolean revealedForThis =
                    UnidentifiedEnchantsConfig.REVEAL_MODE.get() == 4
                            && RunicCipherHelper.isEnchantmentIndividuallyRevealed(stack, ench);

            boolean hiddenForThis = false;

            // An individually revealed enchantment is always listed as visible, whatever the stage
            // or hide flags. This check only applies when REVEAL_MODE is 4.
            if (revealedForThis) {
                enchVisibleNames.add(fullNameStr);
                continue;
            }

            if (ench.m_6589_()) {
                if (hideCurses && stage < 2) {
                    hiddenForThis = true;
                    enchHiddenNames.add(fullNameStr);
                    hiddenCurseList.add(ench);
                }
            } else {
                if (hideNormal && stage < 1) {
                    hiddenForThis = true;
                    enchHiddenNames.add(fullNameStr);
                    hiddenNormalList.add(ench);
                }
            }

            if (!hiddenForThis) {
                enchVisibleNames.add(fullNameStr);
            }
        }

        // If nothing is hidden, don't touch tooltips at all.
        if (enchHiddenNames.isEmpty()) {
            return;
        }

        // Build rune lines using the same stored data as the other tooltips.
        List<Component> runeNormalToInsert;
        // With replacements off, hidden lines are still removed below but nothing is inserted in
        // their place.
        if (showNormal) {
            // Same tag keys as HeldItemTooltipsCompat, so both paths read and write the same
            // stored rune lines for a stack.
            runeNormalToInsert = RuneTextHelper.getOrCreateRuneLinesForEnchantments(
                    stack,
                    NORMAL_RUNE_LINES_TAG,
                    hiddenNormalList,
                    ChatFormatting.GRAY
            );
        } else {
            runeNormalToInsert = new ArrayList<>();
        }

        List<Component> runeCurseToInsert;
        if (showCurse) {
            runeCurseToInsert = RuneTextHelper.getOrCreateRuneLinesForEnchantments(
                    stack,
                    CURSE_RUNE_LINES_TAG,
                    hiddenCurseList,
                    curseRuneFormatting
            );
        } else {
            runeCurseToInsert = new ArrayList<>();
        }

        List<Component> tooltip = event.getToolTip();
        // Matching is a case-insensitive substring test, so any line whose text contains a hidden
        // name is removed, not only enchantment lines.
        if (tooltip.isEmpty()) return;

        // Remove every line that mentions a hidden enchantment.
        tooltip.removeIf(line ->
                containsAnyEnchantName(line.getString(), enchHiddenNames)
        );

        // Compute insertion index based on visible enchantments (or "Enchantments:" header).
        int insertIndex = findInsertAfterVisibleEnchantments(tooltip, enchVisibleNames);

        // Insert rune replacements after the visible enchantments.
        for (Component line : runeNormalToInsert) {
            // insertIndex advances with each add, so normal runes and then curse runes form one
            // contiguous block in list order.
            tooltip.add(insertIndex++, line);
        }
        for (Component line : runeCurseToInsert) {
            tooltip.add(insertIndex++, line);
        }
    }

    /**
     * True if the tooltip line's visible text contains any of the given
     * enchantment names, ignoring formatting codes and case.
     */
    private static boolean containsAnyEnchantName(String lineString, List<String> enchantNames) {
        String clean = stripFormatting(lineString).toLowerCase();
        for (String name : enchantNames) {
            name = stripFormatting(name).toLowerCase();
            // An empty name would be contained in every line, so empty names never match.
            if (!name.isEmpty() && clean.contains(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fallback: insert directly under an "Enchantments:" header if we can find it.
     * Otherwise just under the first line.
     */
    private static int findInsertBelowEnchantmentsHeader(List<Component> tooltip) {
        // Scanning from the bottom means the last header in the list wins.
        for (int i = tooltip.size() - 1; i >= 0; i--) {
            String clean = stripFormatting(tooltip.get(i).getString()).trim().toLowerCase();
            if (clean.equals("enchantments:") || clean.equals("enchantments")) {
                return i + 1;
            }
        }
        // With no header, rune lines go under the first line, or at 0 if the list is empty.
        return Math.min(1, tooltip.size());
    }

    /**
     * Put rune lines directly after the last *visible* enchantment line.
     * If none are found, fall back to just under the "Enchantments:" header.
     */
    private static int findInsertAfterVisibleEnchantments(List<Component> tooltip, List<String> enchVisibleNames) {
        int fallback = findInsertBelowEnchantmentsHeader(tooltip);
        int lastIndex = -1;

        // The search starts at the fallback index, so visible names appearing above the header are
        // ignored. Example: header at 2, a visible name at 3 and another at 5 gives index 6.
        for (int i = fallback; i < tooltip.size(); i++) {
            String lineStr = tooltip.get(i).getString();
            if (containsAnyEnchantName(lineStr, enchVisibleNames)) {
                lastIndex = i;
            }
        }

        return (lastIndex >= 0) ? lastIndex + 1 : fallback;
    }

    private static String stripFormatting(String input) {
        // Null becomes "" so callers can lowercase and match without a null check.
        if (input == null) return "";
        // Strip Minecraft color codes.
        return input.replaceAll("\u00a7[0-9A-FK-ORa-fk-or]", "");
    }
}
