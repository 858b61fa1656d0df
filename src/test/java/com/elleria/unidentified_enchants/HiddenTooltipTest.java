/*
 * Checks how enchantments are hidden on ordinary tooltips with no other tooltip mod loaded. Tests
 * vary the hide and rune settings, the reveal stage set through RunicCipherHelper, and the rune
 * text made by RuneTextHelper.getOrCreateRuneLines. That method either keeps text per enchantment
 * or stores generated lines in the stack's tag under a key, reusing them while the requested count
 * stays the same.
 */
package com.elleria.unidentified_enchants;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elleria.unidentified_enchants.item.ModItems;
import com.elleria.unidentified_enchants.item.RunicCipherHelper;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantments;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HiddenTooltipTest {

    private static final String RUNES = "[\u16a0-\u16dc]+";

    @BeforeEach
    void load() throws Exception {
        TestHost.load();
        TestHost.resetConfig();
    }

    private static ItemStack sword() {
        return TestHost.stack(Items.DIAMOND_SWORD, 1, Enchantments.SHARPNESS, 3, Enchantments.BINDING_CURSE, 1);
    }

    @Test
    void hoveredGearShowsRuneLinesInPlaceOfItsEnchantments() {
        TestHost player = new TestHost();
        player.give("diamond_sword sharpness=3 binding_curse=1");
        String out = player.run("hover 0");
        assertFalse(out.contains("Sharpness") || out.contains("Binding"), out);
        // With default settings no real name remains: one gray rune line for Sharpness and one red
        // one for the curse follow the name.
        assertTrue(out.matches("(?s).*  Diamond Sword  \\[white]\n  " + RUNES + "  \\[gray]\n  " + RUNES + "  \\[red]\n"), out);
    }

    @Test
    void hideFlagsAndRuneSwitchesDecideWhatShows() throws Exception {
        // With runes off but hiding on, the names vanish and nothing replaces them. Turning hiding
        // off as well brings the real names back.
        TestHost.config("show_rune_replacements_for_normal", false, "show_rune_replacements_for_curses", false);
        assertEquals(List.of("Diamond Sword"), TestHost.lines(sword()));

        TestHost.config("hide_normal_enchantments", false, "hide_curse_enchantments", false);
        assertEquals(List.of("Diamond Sword", "Sharpness III", "Curse of Binding"), TestHost.lines(sword()));

        // resetConfig restores the rune switches. With red_curse_runes off, the curse's rune line
        // at index 2 is drawn in gray like normal ones.
        TestHost.resetConfig();
        TestHost.config("red_curse_runes", false);
        List<Component> lines = sword().m_41651_(null, TooltipFlag.Default.f_256752_);
        assertEquals(ChatFormatting.GRAY, lines.get(2).m_7383_().color());
    }

    @Test
    void revealStageShowsNormalNamesThenCurses() {
        ItemStack stack = sword();
        // Stage 1 reveals normal enchantments only, so Sharpness III shows while the curse stays a
        // rune; stage 2 reveals the curse too.
        RunicCipherHelper.setRevealStage(stack, 1);
        List<String> lines = TestHost.lines(stack);
        assertEquals("Sharpness III", lines.get(1));
        assertTrue(lines.get(2).matches(RUNES), lines.toString());

        RunicCipherHelper.setRevealStage(stack, 2);
        assertEquals(List.of("Diamond Sword", "Sharpness III", "Curse of Binding"), TestHost.lines(stack));
    }

    @Test
    void modeFourKeepsEachRevealedEnchantmentVisible() throws Exception {
        // In mode 4 one reveal with charges off uncovers exactly one of the two enchantments, and
        // which one is not fixed. So exactly one of the two names shows and exactly one rune line
        // remains.
        TestHost.config("reveal_mode", 4, "enable_charge_system", false);
        ItemStack stack = sword();
        RunicCipherHelper.tryReveal(new ItemStack(ModItems.RUNIC_CIPHER.get(), 1), stack, TestHost.player());
        List<String> lines = TestHost.lines(stack);
        assertTrue(lines.contains("Sharpness III") != lines.contains("Curse of Binding"), lines.toString());
        assertEquals(1, lines.stream().filter(line -> line.matches(RUNES)).count(), lines.toString());
    }

    @Test
    void runesStayPerEnchantmentOrAreStoredPerItem() throws Exception {
        ItemStack sword = sword();
        ItemStack chestplate = TestHost.stack(Items.DIAMOND_CHESTPLATE, 1, Enchantments.SHARPNESS, 1);
        // By default the rune line depends on the enchantment, not the item. Sharpness gives the
        // same runes on the sword and the chestplate, and nothing is stored in the sword's tag.
        assertEquals(TestHost.lines(sword).get(1), TestHost.lines(chestplate).get(1));
        assertFalse(sword.m_41783_().m_128441_("stored_normal_rune_lines"));

        // With per-item runes in random order, the two normal enchantments' lines are stored as a
        // string list tag (type 8), and a second read gives the same lines back.
        TestHost.config("consistent_runes_per_enchantment", false, "randomize_rune_order", true);
        ItemStack stack = TestHost.stack(Items.DIAMOND_SWORD, 1, Enchantments.SHARPNESS, 3, Enchantments.UNBREAKING, 1);
        List<String> first = TestHost.lines(stack);
        assertEquals(2, stack.m_41783_().m_128437_("stored_normal_rune_lines", 8).size());
        assertEquals(first, TestHost.lines(stack));
    }

    @Test
    void runeLinesHaveTheCountAndLengthsAsked() throws Exception {
        // The anyMatch shows that lengths reach the maximum of 3 rather than merely staying under
        // it.
        TestHost.config("min_rune_length", 2, "max_rune_length", 3);
        List<Component> lines = RuneTextHelper.getOrCreateRuneLines(sword(), "t", 40, ChatFormatting.GRAY);
        assertEquals(40, lines.size());
        assertTrue(lines.stream().allMatch(line -> line.getString().matches("[\u16a0-\u16dc]{2,3}")));
        assertTrue(lines.stream().anyMatch(line -> line.getString().length() == 3));

        // A minimum of 12 above a maximum of 8 gives every line length 12, so the minimum wins.
        TestHost.config("min_rune_length", 12, "max_rune_length", 8);
        lines = RuneTextHelper.getOrCreateRuneLines(sword(), "t", 5, ChatFormatting.GRAY);
        assertTrue(lines.stream().allMatch(line -> line.getString().length() == 12));
    }

    @Test
    void storedLinesAreReusedWhileTheCountHoldsAndRegeneratedWhenItChanges() {
        // A repeated call with the same count returns the stored lines. Asking for 2 instead of 3
        // regenerates and stores two new lines rather than cutting the old three.
        ItemStack stack = sword();
        List<String> three = texts(RuneTextHelper.getOrCreateRuneLines(stack, "t", 3, ChatFormatting.GRAY));
        assertEquals(three, texts(RuneTextHelper.getOrCreateRuneLines(stack, "t", 3, ChatFormatting.GRAY)));
        List<String> two = texts(RuneTextHelper.getOrCreateRuneLines(stack, "t", 2, ChatFormatting.GRAY));
        assertEquals(2, stack.m_41783_().m_128437_("t", 8).size());
        assertNotEquals(three.subList(0, 2), two);
    }

    @Test
    void blacklistedItemsKeepTheirRealEnchantments() throws Exception {
        // The enchanted book shows its real Mending name under the default blacklist; an empty
        // blacklist "[]" makes it hide like any other item.
        ItemStack book = TestHost.stack(Items.f_42690_, 1, Enchantments.MENDING, 1);
        assertEquals(List.of("Enchanted Book", "Mending"), TestHost.lines(book));

        TestHost.config("blacklisted_items", "[]");
        assertTrue(TestHost.lines(book).get(1).matches(RUNES));
    }

    private static List<String> texts(List<Component> lines) {
        return lines.stream().map(Component::getString).toList();
    }
}
