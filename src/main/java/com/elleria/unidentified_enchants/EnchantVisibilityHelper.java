package com.elleria.unidentified_enchants;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * EnchantVisibilityHelper holds the checks used to decide
 * which items and tooltip lines get covered by rune-text.
 */
public class EnchantVisibilityHelper {

    /**
     * True if the item belongs to a config-listed blacklist item
     */
    public static boolean isBlacklistedBook(ItemStack stack) {
        // The id is matched as a whole string, so config entries must be written exactly as it
        // renders here, like the defaults "minecraft:enchanted_book". No partial or wildcard
        // match.
        String id =
                stack.m_41720_()
                        .m_204114_()
                        .m_205785_()
                        .m_135782_()
                        .toString();

        return UnidentifiedEnchantsConfig.BLACKLISTED_ITEMS
                .get()
                .contains(id);
    }

    /**
     * Check whether a tooltip line matches one of the hidden enchantment lines.
     * Uses exact visible text matching.
     */
    public static boolean containsLine(List<String> lines, String target) {
        // Exact, case-sensitive comparison. An empty list never matches, and duplicate entries
        // change nothing.
        for (String line : lines) {
            if (line.equals(target)) {
                return true;
            }
        }

        return false;
    }
}
