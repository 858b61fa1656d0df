/*
 * Checks the runic cipher's own tooltip lines: the full hovered tooltip under default settings,
 * and how the lines from TestHost.lines change as the charge system and reveal mode settings are
 * switched.
 */
package com.elleria.unidentified_enchants;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elleria.unidentified_enchants.item.ModItems;

import java.util.List;

import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CipherTooltipTest {

    /**
     * Reloads the host and resets the config before each test, since the tests below edit settings
     * that would otherwise carry into the next one.
     */
    @BeforeEach
    void load() throws Exception {
        TestHost.load();
        TestHost.resetConfig();
    }

    private static List<String> lines() {
        return TestHost.lines(new ItemStack(ModItems.RUNIC_CIPHER.get(), 1));
    }

    @Test
    void hoveredCipherShowsUsesHintAndMode() {
        TestHost player = new TestHost();
        player.give("runic_cipher");
        String out = player.run("hover 0");
        assertTrue(out.contains("""
                  Runic Cipher  [white]
                  Uses: 4 / 32  [gray]
                  Right-click onto the recharge item to restore uses  [dark_gray]
                  Reveals normal enchants first, then curses  [dark_purple]
                  Right-click onto enchanted gear  [dark_purple]
                """), out);
    }

    @Test
    void linesFollowChargesAndRevealMode() throws Exception {
        // Settings pile up through this test. With charges off no Uses line appears, modes 1 to 3
        // each swap the hint line, and permanent_reveal_mode 1 adds a fourth line in mode 3. Mode
        // 4 leaves only the name.
        TestHost.config("enable_charge_system", false, "reveal_mode", 1);
        assertEquals(List.of("Runic Cipher", "Reveals all enchantments at once", "Right-click onto enchanted gear"), lines());
        TestHost.config("reveal_mode", 2);
        assertEquals("Reveals normal enchantments only", lines().get(1));
        TestHost.config("reveal_mode", 3);
        assertEquals(List.of("Runic Cipher", "Knowledge Mode", "Use on enchanted books to learn enchantments"), lines());
        TestHost.config("permanent_reveal_mode", 1);
        assertEquals("Learned enchantments from books reveal on all gear", lines().get(3));
        TestHost.config("reveal_mode", 4);
        assertEquals(List.of("Runic Cipher"), lines());
    }
}
