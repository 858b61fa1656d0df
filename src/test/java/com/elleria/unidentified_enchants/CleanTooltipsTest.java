/*
 * Checks hidden enchantments when the host is loaded with clean_tooltips, whose tooltips carry an
 * "Enchantments:" header line. Rune lines replace hidden names below that header and follow any
 * names already revealed. When a tooltip has no header, they go straight after the item name. With
 * rune replacement off, the hidden names just vanish.
 */
package com.elleria.unidentified_enchants;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elleria.unidentified_enchants.item.RunicCipherHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * With Clean Tooltips present.
 */
class CleanTooltipsTest {

    /**
     * Matches one rune line: one or more characters from this range and nothing else.
     */
    private static final String RUNES = "[\u16a0-\u16dc]+";

    @BeforeEach
    void load() throws Exception {
        TestHost.load("clean_tooltips");
        TestHost.resetConfig();
    }

    private static ItemStack sword() {
        return TestHost.stack(Items.DIAMOND_SWORD, 1, Enchantments.SHARPNESS, 3, Enchantments.UNBREAKING, 1,
                Enchantments.BINDING_CURSE, 1);
    }

    @Test
    void hiddenNamesGiveWayToRunesUnderTheHeader() {
        TestHost player = new TestHost();
        player.give("diamond_sword sharpness=3 unbreaking=1 binding_curse=1");
        String out = player.run("hover 0");
        assertFalse(out.contains("Sharpness") || out.contains("Unbreaking") || out.contains("Binding"), out);
        // Two normal enchantments give two gray rune lines and the curse a red one, all placed
        // after the header.
        assertTrue(out.matches("(?s).*  Diamond Sword  \\[white]\n  Enchantments:  \\[gray]\n  " + RUNES + "  \\[gray]\n  "
                + RUNES + "  \\[gray]\n  " + RUNES + "  \\[red]\n"), out);
    }

    @Test
    void runesGoAfterTheVisibleNamesOrAtTheTop() {
        ItemStack stack = sword();
        RunicCipherHelper.setRevealStage(stack, 1);
        List<String> lines = TestHost.lines(stack);
        assertEquals(5, lines.size());
        assertTrue(lines.get(3).endsWith("Unbreaking I") && lines.get(4).matches(RUNES), lines.toString());

        // A tooltip posted directly without a header gets its runes at index 1, right after the
        // name. The three rune lines push Lore from index 1 to index 4.
        List<Component> tooltip = new ArrayList<>(List.of(Component.m_237113_("Diamond Sword"), Component.m_237113_("Lore")));
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(sword(), null, tooltip, TooltipFlag.Default.f_256752_));
        assertEquals("Diamond Sword", tooltip.get(0).getString());
        assertTrue(tooltip.get(1).getString().matches(RUNES));
        assertEquals("Lore", tooltip.get(4).getString());
    }

    @Test
    void withoutRuneReplacementsTheNamesAreOnlyRemoved() throws Exception {
        TestHost.config("show_rune_replacements_for_normal", false, "show_rune_replacements_for_curses", false);
        assertEquals(List.of("Diamond Sword", "Enchantments:"), TestHost.lines(sword()));
    }
}
