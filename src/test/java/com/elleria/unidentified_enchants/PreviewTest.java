/*
 * Starts a fresh host for each test with config text and a script of user commands, then matches
 * the printed output. This shows the previews as the mod's mixin draws them beside a hovered slot
 * while the cipher is carried.
 */
package com.elleria.unidentified_enchants;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The cipher's previews, drawn by the mod's mixin: each test starts the host as a user does.
 */
class PreviewTest {

    @Test
    void carriedCipherPreviewsTheRevealBesideTheGearsTooltip() throws Exception {
        // Defaults start the cipher at 4 uses. The first click reveals Sharpness for 1 use (4 → 3)
        // and the second reveals the curse for 2 (3 → 1). After that the sword shows fully
        // revealed, and the chestplate's two normal enchantments ask for 2 uses while only 1 is
        // left.
        String out = TestHost.start("", "give diamond_sword sharpness=3 binding_curse=1", "give runic_cipher",
                "give diamond_chestplate protection=2 unbreaking=1", "pick 1", "hover 0", "hover 5",
                "rclick 0", "rclick 0", "hover 0", "hover 2", "pick 1", "pick 2", "hover 0");
        assertTrue(out.matches("(?s).*hovering slot 0 .*\n  Diamond Sword  \\[white]\n  [\u16a0-\u16dc]+  \\[gray]\n"
                + "  [\u16a0-\u16dc]+  \\[red]\ntooltip at 206,88:\n  Runic Cipher  \\[dark_purple]\n"
                + "  Use to reveal enchantments  \\[gray]\n  Cost: 4 -> 3 / 32  \\[blue]\n  Consumes: 1 use  \\[blue]\n"
                + "hovering slot 5 with the mouse at 100,100\nsound.*"), out);
        assertTrue(out.contains("  Curse of Binding  [red]\ntooltip at 224,88:\n  Runic Cipher  [dark_purple]\n"
                + "  Enchantments fully revealed  [green]\n"), out);
        assertTrue(out.contains("  Not enough uses  [red]\n  Requires: 2 uses  [red]\n  Current: 1 / 32  [gray]\n"), out);
        assertTrue(out.endsWith("hovering slot 0 with the mouse at 100,100\n"), out);
    }

    @Test
    void carriedCipherPreviewsTheRechargeOverTheRechargeItem() throws Exception {
        // At 3 per item, going from 4 to 32 needs 28 uses, so 10 items are consumed, since 9 would
        // give only 27. After the click recharges the cipher, more lapis shows Fully recharged.
        String out = TestHost.start("[\"runic cipher\".recharge]\nrecharge_item_restore_amount = 3\n",
                "give lapis_lazuli 20", "give runic_cipher", "pick 1", "hover 0", "rclick 0", "give lapis_lazuli 5",
                "hover 1");
        assertTrue(out.contains("  Lapis Lazuli  [white]\ntooltip at 200,88:\n  Runic Cipher  [dark_purple]\n"
                + "  Use to recharge Cipher  [gray]\n  Charge: 4 -> 32 / 32  [blue]\n  Consumes: 10 items  [blue]\n"), out);
        assertTrue(out.contains("  Fully recharged  [green]\n"), out);
    }

    @Test
    void knowledgeModeAndNoChargesChangeThePreviews() throws Exception {
        // Knowledge mode swaps the preview for two instruction lines, and with charges off no
        // Charge line appears even over lapis.
        String out = TestHost.start("[\"runic cipher\"]\nreveal_mode = 3\nenable_charge_system = false\n",
                "give diamond_sword sharpness=3", "give lapis_lazuli 20", "give runic_cipher", "pick 2", "hover 0",
                "hover 1");
        assertTrue(out.contains("  Runic Cipher  [dark_purple]\n  Reveal enchantments by finding their book  [gray]\n"
                + "  and using the cipher  [gray]\nhovering slot 1"), out);
        assertFalse(out.contains("Charge:"), out);
    }
}
