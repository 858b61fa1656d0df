/*
 * Checks the held-item tooltip with Held Item Tooltips loaded. Real names show until a tick
 * applies the patch; after that, hidden enchantments turn into runes, while blacklisted items keep
 * their names.
 */
package com.elleria.unidentified_enchants;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * With Held Item Tooltips present.
 */
class HeldItemTooltipsTest {

    @Test
    void afterATickTheHeldTooltipListsVisibleNamesThenRunes() throws Exception {
        TestHost.load("helditemtooltips");
        TestHost.resetConfig();
        TestHost player = new TestHost();
        player.give("diamond_sword sharpness=3 unbreaking=1 binding_curse=1");
        player.give("runic_cipher");
        // Picks up the cipher from slot 1 and clicks it onto the sword, reaching reveal stage 1.
        // After the tick the two normal names stay, and only the curse becomes a red rune line.
        player.run("pick 1", "rclick 0");
        String out = player.run("held 0");
        assertTrue(out.contains("  Sharpness III  [gray]\n  Unbreaking I  [gray]\n  Curse of Binding  [red]\n"), out);

        out = player.run("tick", "held 0");
        assertTrue(out.matches("(?s).*  Diamond Sword  \\[white]\n  Sharpness III  \\[gray]\n  Unbreaking I  \\[gray]\n"
                + "  [\u16a0-\u16dc]+  \\[red]\n"), out);
    }

    @Test
    void aBlacklistedBookKeepsItsRealNamesInTheHeldTooltip() throws Exception {
        TestHost.load("helditemtooltips");
        TestHost.resetConfig();
        TestHost player = new TestHost();
        player.give("enchanted_book mending=1 binding_curse=1");
        String out = player.run("tick", "held 0");
        assertTrue(out.endsWith("  Enchanted Book  [white]\n  Mending  [gray]\n  Curse of Binding  [red]\n"), out);
    }
}
