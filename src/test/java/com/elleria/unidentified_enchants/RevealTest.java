/*
 * Checks RunicCipherHelper.tryReveal, both directly and through a carried cipher clicked onto gear
 * in the host. Each reveal mode either moves the gear's reveal_stage (0 hidden, 1 normal names
 * shown, 2 all shown) or refuses. Each success spends uses from the cipher at that mode's cost
 * unless the charge system is off, and blacklisted or unenchanted items are refused.
 */
package com.elleria.unidentified_enchants;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elleria.unidentified_enchants.item.ModItems;
import com.elleria.unidentified_enchants.item.RunicCipherChargeHelper;
import com.elleria.unidentified_enchants.item.RunicCipherHelper;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RevealTest {

    @BeforeEach
    void load() throws Exception {
        TestHost.load();
        TestHost.resetConfig();
    }

    private static ItemStack gear() {
        return TestHost.stack(Items.DIAMOND_SWORD, 1, Enchantments.SHARPNESS, 3, Enchantments.UNBREAKING, 1,
                Enchantments.BINDING_CURSE, 1);
    }

    /**
     * Reveals with the shared test player; true means the reveal went through.
     */
    private static boolean reveal(ItemStack cipher, ItemStack target) {
        return RunicCipherHelper.tryReveal(cipher, target, TestHost.player());
    }

    @Test
    void cipherClickedOntoGearRevealsNormalThenCurses() {
        TestHost player = new TestHost();
        player.give("diamond_sword sharpness=3 binding_curse=1");
        player.give("runic_cipher");
        player.run("pick 1");
        // Default costs trace as 4 → 3 for Sharpness and 3 → 1 for the curse, and with both stages
        // done a third click does nothing. Reveals play the sound at pitch 1.0.
        String out = player.run("rclick 0");
        assertTrue(out.startsWith("sound unidentified_enchants:runic_cipher volume 1.0 pitch 1.0"), out);
        assertTrue(out.contains("acted") && out.contains("reveal_stage:1") && out.contains("runic_cipher_uses:3"), out);
        out = player.run("rclick 0");
        assertTrue(out.contains("reveal_stage:2") && out.contains("runic_cipher_uses:1"), out);
        assertTrue(player.run("rclick 0").contains("nothing happened"));
    }

    @Test
    void eachModeRevealsItsOwnWay() throws Exception {
        // With charges off, a cipher at 0 uses still works. Mode 1 jumps to stage 2, mode 2 stops
        // at stage 1 and then refuses, and mode 3 refuses gear outright.
        TestHost.config("enable_charge_system", false, "reveal_mode", 1);
        ItemStack gear = gear();
        assertTrue(reveal(TestHost.cipher(0), gear));
        assertEquals(2, RunicCipherHelper.getRevealStage(gear));

        TestHost.config("reveal_mode", 2);
        gear = gear();
        assertTrue(reveal(TestHost.cipher(0), gear));
        assertEquals(1, RunicCipherHelper.getRevealStage(gear));
        assertFalse(reveal(TestHost.cipher(0), gear));

        TestHost.config("reveal_mode", 3);
        assertFalse(reveal(TestHost.cipher(0), gear()));

        // Mode 4 reveals one enchantment per use and keeps the stage at 0 until the third and last
        // one moves it to 2; a fourth try is refused.
        TestHost.config("reveal_mode", 4);
        gear = gear();
        for (int i = 0; i < 3; i++) {
            assertEquals(0, RunicCipherHelper.getRevealStage(gear));
            assertTrue(reveal(TestHost.cipher(0), gear));
        }
        assertEquals(2, RunicCipherHelper.getRevealStage(gear));
        assertFalse(reveal(TestHost.cipher(0), gear));
    }

    @Test
    void curseOnlyGearSkipsToTheCurseStage() {
        // Gear with only a curse has no normal stage to pass, so one reveal goes straight to stage
        // 2 and costs the curse's 2 (10 → 8).
        ItemStack cipher = TestHost.cipher(10);
        ItemStack cursed = TestHost.stack(Items.DIAMOND_SWORD, 1, Enchantments.VANISHING_CURSE, 1);
        assertTrue(reveal(cipher, cursed));
        assertEquals(2, RunicCipherHelper.getRevealStage(cursed));
        assertEquals(8, RunicCipherChargeHelper.getUses(cipher));
    }

    @Test
    void eachModeSpendsItsCost() throws Exception {
        TestHost.config("normal_enchantment_reveal_cost", 3, "curse_reveal_cost", 5, "random_enchantment_reveal_cost", 4);
        // Each row lists, per mode, the uses each successful reveal spends on two normals and one
        // curse. Mode 0 spends 2 × 3 then 5, mode 1 spends 6 + 5 at once, mode 2 spends 6 only,
        // mode 3 spends nothing, and mode 4 spends 4 per enchantment three times. After each row
        // the next try must fail.
        int[][] spentPerUse = {{6, 5}, {11}, {6}, {}, {4, 4, 4}};
        for (int mode = 0; mode < spentPerUse.length; mode++) {
            TestHost.config("reveal_mode", mode);
            ItemStack cipher = TestHost.cipher(32);
            ItemStack gear = gear();
            for (int spent : spentPerUse[mode]) {
                int before = RunicCipherChargeHelper.getUses(cipher);
                assertTrue(reveal(cipher, gear));
                assertEquals(spent, before - RunicCipherChargeHelper.getUses(cipher), "mode " + mode);
            }
            assertFalse(reveal(cipher, gear), "mode " + mode);
        }
    }

    @Test
    void shortUsesRefuseAndLeaveTheGearWhileNoChargesSpendNothing() throws Exception {
        // At 1 use, the two normal enchantments' cost of 2 is out of reach, so the reveal fails
        // and writes no reveal_stage tag. With charges off, the same cipher succeeds and keeps its
        // 1 use.
        ItemStack cipher = TestHost.cipher(1);
        ItemStack gear = gear();
        assertFalse(reveal(cipher, gear));
        assertEquals(1, RunicCipherChargeHelper.getUses(cipher));
        assertFalse(gear.m_41783_().m_128441_("reveal_stage"));

        TestHost.config("enable_charge_system", false);
        assertTrue(reveal(cipher, gear));
        assertEquals(1, RunicCipherChargeHelper.getUses(cipher));
    }

    @Test
    void blacklistedAndUnenchantedItemsAreRefused() {
        // The enchanted book is on the default blacklist, and the bare sword has nothing to
        // reveal.
        assertFalse(reveal(TestHost.cipher(32), TestHost.stack(Items.f_42690_, 1, Enchantments.MENDING, 1)));
        assertFalse(reveal(TestHost.cipher(32), new ItemStack(Items.DIAMOND_SWORD, 1)));
    }
}
