/*
 * Checks mod loading: the registration and config messages in TestHost.loadOutput, and the
 * sections written to the common config file. It also covers values read back after edits,
 * out-of-range or wrong-typed values being corrected and saved, creative tab placement, and the
 * tick path when Held Item Tooltips is absent.
 */
package com.elleria.unidentified_enchants;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elleria.unidentified_enchants.item.ModItems;
import com.elleria.unidentified_enchants.item.ModSounds;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LoadTest {

    @BeforeEach
    void load() throws Exception {
        TestHost.load();
        TestHost.resetConfig();
    }

    @Test
    void modRegistersItemSoundAndConfig() {
        String out = TestHost.loadOutput;
        assertTrue(out.contains("registered item unidentified_enchants:runic_cipher"), out);
        assertTrue(out.contains("registered sound unidentified_enchants:runic_cipher"), out);
        assertTrue(out.contains("config unidentified_enchants-common.toml loaded"), out);
        assertEquals("runic_cipher", ModItems.RUNIC_CIPHER.get().toString());
        assertEquals("unidentified_enchants:runic_cipher", ModSounds.RUNIC_CIPHER.get().location().toString());
    }

    @Test
    void configFileHasEverySectionAndEditedValueIsRead() throws Exception {
        // Each section header must appear in the written file; headers with spaces are quoted as
        // TOML requires.
        String text = Files.readString(TestHost.configFile());
        for (String section : new String[] {"[general]", "[\"runic cipher\".charges]", "[\"runic cipher\".recharge]",
                "[\"runic cipher\".\"reveal costs\"]", "[tooltips.\"rune display\"]", "[tooltips.\"cipher interaction\"]",
                "[tooltips.\"cipher recharge\"]"}) {
            assertTrue(text.contains(section), section);
        }
        TestHost.config("reveal_mode", 4);
        assertEquals(4, UnidentifiedEnchantsConfig.REVEAL_MODE.get());
    }

    @Test
    void wrongValuesAreCorrectedAndWrittenBack() throws Exception {
        // A reveal_mode of 9 is above the range and is brought down to 4, a max of 0 is raised to
        // 1, and a string where a boolean belongs falls back to true. The corrected reveal_mode is
        // then found in the file.
        TestHost.config("reveal_mode", 9, "runic_cipher_max_uses", 0, "hide_normal_enchantments", "\"yes\"");
        assertEquals(4, UnidentifiedEnchantsConfig.REVEAL_MODE.get());
        assertEquals(1, UnidentifiedEnchantsConfig.RUNIC_CIPHER_MAX_USES.get());
        assertTrue(UnidentifiedEnchantsConfig.HIDE_NORMAL_ENCHANTMENTS.get());
        assertTrue(Files.readString(TestHost.configFile()).contains("reveal_mode = 4"));
    }

    @Test
    void cipherIsInTheIngredientsTabOnly() {
        // The cipher lands in the ingredients tab, and the combat tab stays empty.
        assertTrue(TestHost.loadOutput.contains("creative tab minecraft:ingredients: [runic_cipher]"));
        assertTrue(TestHost.loadOutput.contains("creative tab minecraft:combat: []"));
    }

    @Test
    void tickWithoutHeldItemTooltipsPatchesNothing() {
        TestHost player = new TestHost();
        player.give("diamond_sword sharpness=3");
        String out = player.run("tick", "held 0");
        assertTrue(out.contains("Held Item Tooltips is not present"), out);
    }
}
