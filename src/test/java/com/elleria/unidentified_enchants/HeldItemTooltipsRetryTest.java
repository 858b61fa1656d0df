/*
 * Checks that the held-item tooltip patch is tried again on later ticks while Held Item Tooltips'
 * holder list is empty. The patch takes effect once HoverTextManager.load fills that list.
 */
package com.elleria.unidentified_enchants;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fuzs.helditemtooltips.client.gui.screens.inventory.tooltip.HoverTextManager;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * With Held Item Tooltips present but its holder list not yet filled.
 */
class HeldItemTooltipsRetryTest {

    @Test
    void patchIsRetriedUntilTheHolderListIsFilled() throws Exception {
        TestHost.load("helditemtooltips");
        TestHost.resetConfig();
        // Empties the private static holder list by reflection so the first tick finds nothing to
        // patch; the held tooltip then shows only the item name.
        Field holders = HoverTextManager.class.getDeclaredField("TOOLTIP_COMPONENT_HOLDERS");
        holders.setAccessible(true);
        ((List<?>) holders.get(null)).clear();
        TestHost player = new TestHost();
        player.give("diamond_sword sharpness=3");
        assertEquals("ticked\nheld item tooltip:\ntooltip at 0,0:\n  Diamond Sword  [white]\n", player.run("tick", "held 0"));

        HoverTextManager.load();
        // Before the next tick the real name still shows, so the patch lands on a tick, not on
        // load.
        assertTrue(player.run("held 0").contains("Sharpness III"));
        String out = player.run("tick", "held 0");
        assertTrue(out.matches("(?s).*  Diamond Sword  \\[white]\n  [\u16a0-\u16dc]+  \\[gray]\n"), out);
    }
}
