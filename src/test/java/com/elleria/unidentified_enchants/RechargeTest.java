/*
 * Checks cipher recharging through RunicCipherChargeHelper and through clicks in the host. Either
 * stack may be the carried one, and only the items needed are taken. Nothing happens with charges
 * off or an unusable recharge item id, and uses stay clamped between 0 and the configured maximum.
 */
package com.elleria.unidentified_enchants;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elleria.unidentified_enchants.item.ModItems;
import com.elleria.unidentified_enchants.item.RunicCipherChargeHelper;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RechargeTest {

    @BeforeEach
    void load() throws Exception {
        TestHost.load();
        TestHost.resetConfig();
    }

    @Test
    void cipherAndLapisRechargeEachOtherBothWays() {
        TestHost player = new TestHost();
        player.give("lapis_lazuli 20");
        player.give("runic_cipher");
        player.run("pick 1");
        // With defaults each lapis restores one use, so all 20 go: the cipher goes from 4 to 24
        // and slot 0 empties. The recharge sound plays at pitch 1.2.
        String out = player.run("rclick 0");
        assertTrue(out.startsWith("sound unidentified_enchants:runic_cipher volume 1.0 pitch 1.2"), out);
        assertTrue(out.contains("slot 0: empty") && out.contains("runic_cipher_uses:24"), out);

        player.run("pick 1", "give lapis_lazuli 20", "pick 0");
        // Carrying 20 lapis onto the cipher at 24 uses needs only 8 of them, leaving 12 carried.
        // Once the cipher is at 32, a further click does nothing.
        out = player.run("rclick 1");
        assertTrue(out.contains("slot 1: 1 runic_cipher {runic_cipher_uses:32}") && out.contains("carried: 12 lapis_lazuli"), out);
        assertTrue(player.run("rclick 1").contains("nothing happened"));
    }

    @Test
    void rechargeUsesOnlyTheItemsNeeded() throws Exception {
        // With max 10, 2 per item and the cipher at 5, three items give 5 + 6 = 11, capped at 10,
        // so the stack drops from 10 to 7. A full cipher then refuses.
        TestHost.config("runic_cipher_max_uses", 10, "recharge_item_restore_amount", 2);
        Player player = TestHost.player();
        ItemStack cipher = TestHost.cipher(5);
        ItemStack lapis = new ItemStack(Items.f_42534_, 10);
        assertTrue(RunicCipherChargeHelper.rechargeWithItem(cipher, lapis, player));
        assertEquals(10, RunicCipherChargeHelper.getUses(cipher));
        assertEquals(7, lapis.m_41613_());
        assertFalse(RunicCipherChargeHelper.rechargeWithItem(cipher, lapis, player));

        cipher = TestHost.cipher(1);
        lapis = new ItemStack(Items.f_42534_, 2);
        // With f_35937_ set on the player's m_150110_(), two items still add 4 uses (1 → 5), yet
        // the stack keeps its count of 2.
        player.m_150110_().f_35937_ = true;
        assertTrue(RunicCipherChargeHelper.rechargeWithItem(cipher, lapis, player));
        assertEquals(5, RunicCipherChargeHelper.getUses(cipher));
        assertEquals(2, lapis.m_41613_());
    }

    @Test
    void noChargeSystemOrNoRechargeItemRechargesNothing() throws Exception {
        ItemStack lapis = new ItemStack(Items.f_42534_, 10);
        TestHost.config("enable_charge_system", false);
        assertFalse(RunicCipherChargeHelper.rechargeWithItem(TestHost.cipher(1), lapis, TestHost.player()));

        TestHost.resetConfig();
        // An id naming no item and a string that is not an id both make recharging fail, while a
        // valid id switches the recharge item. None of these calls changes the lapis count.
        TestHost.config("cipher_recharge_item", "\"minecraft:no_such_item\"");
        assertFalse(RunicCipherChargeHelper.rechargeWithItem(TestHost.cipher(1), lapis, TestHost.player()));
        TestHost.config("cipher_recharge_item", "\"Not An Id\"");
        assertFalse(RunicCipherChargeHelper.isRechargeItem(lapis));
        TestHost.config("cipher_recharge_item", "\"minecraft:book\"");
        assertTrue(RunicCipherChargeHelper.isRechargeItem(new ItemStack(Items.BOOK, 1)));
        assertEquals(10, lapis.m_41613_());
    }

    @Test
    void usesStartCappedAndStayWithinZeroToMax() throws Exception {
        // Starting uses of 40 are capped at the default max of 32, and setUses clamps -5 to 0 and
        // 100 to 32. Lowering the max to 8 caps the stored 32 when it is read back.
        TestHost.config("starting_cipher_uses", 40);
        ItemStack cipher = new ItemStack(ModItems.RUNIC_CIPHER.get(), 1);
        assertEquals(32, RunicCipherChargeHelper.getUses(cipher));
        RunicCipherChargeHelper.setUses(cipher, -5);
        assertEquals(0, RunicCipherChargeHelper.getUses(cipher));
        RunicCipherChargeHelper.setUses(cipher, 100);
        assertEquals(32, RunicCipherChargeHelper.getUses(cipher));

        TestHost.config("runic_cipher_max_uses", 8);
        assertEquals(8, RunicCipherChargeHelper.getUses(cipher));
    }
}
