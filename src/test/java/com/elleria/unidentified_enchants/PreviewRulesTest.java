/*
 * Checks the numbers the cipher previews compute by calling TooltipInteractionDisplay and
 * TooltipRechargeDisplay directly and capturing what they draw. Costs are fixed at 3 per normal
 * enchantment, 5 per curse and 4 per random reveal. That way each preview's Consumes figure can be
 * traced from the gear's enchantments, the reveal mode and the stage.
 */
package com.elleria.unidentified_enchants;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elleria.unidentified_enchants.client.TooltipInteractionDisplay;
import com.elleria.unidentified_enchants.client.TooltipRechargeDisplay;
import com.elleria.unidentified_enchants.item.ModItems;
import com.elleria.unidentified_enchants.item.RunicCipherChargeHelper;
import com.elleria.unidentified_enchants.item.RunicCipherHelper;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * What the previews compute, drawn straight through the two display classes.
 */
class PreviewRulesTest {

    private final GuiGraphics graphics = new GuiGraphics(TestHost.player());

    @BeforeEach
    void load() throws Exception {
        TestHost.load();
        TestHost.resetConfig();
        TestHost.config("normal_enchantment_reveal_cost", 3, "curse_reveal_cost", 5, "random_enchantment_reveal_cost", 4,
                "starting_cipher_uses", 32);
    }

    /**
     * Reduces the captured reveal preview to one of three results: the number after "Consumes: ",
     * "done" when the text says fully revealed, or "-" when there is neither.
     */
    private String consumes(ItemStack gear) {
        String out = TestHost.capture(() -> TooltipInteractionDisplay.renderCipherInteractionTooltip(graphics, new Font(),
                new ItemStack(ModItems.RUNIC_CIPHER.get(), 1), gear, 0, 0));
        return out.contains("Consumes: ") ? out.replaceAll("(?s).*Consumes: (\\d+).*", "$1") : out.contains("fully") ? "done" : "-";
    }

    @Test
    void revealPreviewCostFollowsModeAndStage() throws Exception {
        ItemStack gear = TestHost.stack(Items.DIAMOND_SWORD, 1, Enchantments.SHARPNESS, 3, Enchantments.UNBREAKING, 1,
                Enchantments.BINDING_CURSE, 1);
        // Rows are modes 0 to 3 and columns are stages 0 to 2, for two normal enchantments and one
        // curse. Mode 0 costs 2 × 3 = 6, then the curse's 5, then done. Mode 1 costs 6 + 5 = 11 at
        // either unfinished stage. Mode 2 costs 6, then done, because curses are never revealed.
        // Mode 3 shows no cost preview.
        String[][] costAtStage = {{"6", "5", "done"}, {"11", "11", "done"}, {"6", "done", "done"}, {"-", "-", "-"}};
        for (int mode = 0; mode < costAtStage.length; mode++) {
            TestHost.config("reveal_mode", mode);
            for (int stage = 0; stage < 3; stage++) {
                RunicCipherHelper.setRevealStage(gear, stage);
                assertEquals(costAtStage[mode][stage], consumes(gear), "mode " + mode + " stage " + stage);
            }
        }
        TestHost.config("reveal_mode", 0);
        // Curse-only gear in mode 0 costs just the curse's 5, and mode 4 costs the flat 4 for one
        // random enchantment.
        assertEquals("5", consumes(TestHost.stack(Items.DIAMOND_SWORD, 1, Enchantments.VANISHING_CURSE, 1)));
        TestHost.config("reveal_mode", 4);
        assertEquals("4", consumes(TestHost.stack(Items.DIAMOND_SWORD, 1, Enchantments.SHARPNESS, 3)));
    }

    @Test
    void rechargePreviewCountsItemsUpToTheCap() throws Exception {
        // With max 10, 4 per item and the cipher at 3, one item gives 3 → 7. With 64 items, 3 + 4
        // + 4 = 11 passes the cap, so two items suffice and the charge stops at 10.
        TestHost.config("runic_cipher_max_uses", 10, "recharge_item_restore_amount", 4);
        ItemStack cipher = new ItemStack(ModItems.RUNIC_CIPHER.get(), 1);
        RunicCipherChargeHelper.setUses(cipher, 3);
        String[] expected = {"Charge: 3 -> 7 / 10", "Consumes: 1 item", "Charge: 3 -> 10 / 10", "Consumes: 2 items"};
        for (int count = 1; count <= 2; count++) {
            ItemStack lapis = new ItemStack(Items.f_42534_, count == 1 ? 1 : 64);
            String out = TestHost.capture(() -> TooltipRechargeDisplay.renderCipherRechargeTooltip(graphics, new Font(),
                    cipher, lapis, 0, 0));
            assertEquals(true, out.contains(expected[2 * count - 2] + "  [blue]\n  " + expected[2 * count - 1]), out);
        }
    }
}
