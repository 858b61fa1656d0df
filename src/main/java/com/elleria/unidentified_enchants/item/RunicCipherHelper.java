/*
 * Reveals hidden enchantments on a target stack by spending cipher charges, keeping progress in
 * the target's NBT as a stage from 0 to 2 and, for random mode, as a list of revealed enchantment
 * ids. tryReveal branches on the configured reveal mode. Mode 1 reveals everything in one step,
 * mode 2 jumps to stage 1, and mode 0 reveals normal enchantments first and curses second. Mode 3
 * always refuses, and mode 4 reveals one random unrevealed enchantment per use. The cost is
 * checked and deducted before any stage is written, and charges are only touched when the charge
 * system is enabled.
 */
package com.elleria.unidentified_enchants.item;

import com.elleria.unidentified_enchants.EnchantVisibilityHelper;
import com.elleria.unidentified_enchants.UnidentifiedEnchantsConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public class RunicCipherHelper {

    private static final String REVEAL_STAGE_TAG = "reveal_stage";
    private static final String REVEALED_ENCHANTMENTS_TAG = "revealed_enchantments";

    /**
     * Returns true only when something was revealed; blacklisted books, unenchanted targets,
     * finished stages and too few charges all return false without changing either stack.
     */
    public static boolean tryReveal(ItemStack cipherStack, ItemStack targetStack, Player player) {
        if (EnchantVisibilityHelper.isBlacklistedBook(targetStack)) {
            return false;
        }

        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(targetStack);

        if (enchantments.isEmpty()) {
            return false;
        }

        int revealMode = UnidentifiedEnchantsConfig.REVEAL_MODE.get();

        // Knowledge mode: the cipher does not reveal gear directly
        if (revealMode == 3) {
            return false;
        }

        if (revealMode == 4) {
            return tryRevealRandomEnchantment(cipherStack, targetStack, enchantments, player);
        }

        int stage = getAdjustedRevealStage(targetStack, enchantments, revealMode);

        // Stage 2 means fully revealed for the current mode, so further use is refused.
        if (stage >= 2) {
            return false;
        }

        // With the charge system disabled the cost is still computed but never charged.
        int cost = getRevealCost(enchantments, stage, revealMode);

        if (RunicCipherChargeHelper.isChargeSystemEnabled()) {
            int uses = RunicCipherChargeHelper.getUses(cipherStack);

            if (uses < cost) {
                return false;
            }

            RunicCipherChargeHelper.setUses(cipherStack, uses - cost);
        }

        // Mode 2 writes stage 1, which getAdjustedRevealStage later treats as finished for that
        // mode. Mode 0 steps one stage at a time, so curses take a second use.
        if (revealMode == 1) {
            setRevealStage(targetStack, 2);
        } else if (revealMode == 2) {
            setRevealStage(targetStack, 1);
        } else if (stage == 0) {
            setRevealStage(targetStack, 1);
        } else if (stage == 1) {
            setRevealStage(targetStack, 2);
        }

        RunicCipherChargeHelper.playUseSound(player, 1.0F);
        return true;
    }

    /**
     * Target state is written only after the cost has been paid, so a failed charge check leaves
     * the revealed list untouched.
     */
    private static boolean tryRevealRandomEnchantment(
            ItemStack cipherStack,
            ItemStack targetStack,
            Map<Enchantment, Integer> enchantments,
            Player player
    ) {
        List<Enchantment> hiddenEnchantments = getHiddenEnchantmentsForRandomReveal(targetStack, enchantments);

        // Nothing left hidden: the stage is marked complete, but false is returned because no
        // charge was spent.
        if (hiddenEnchantments.isEmpty()) {
            setRevealStage(targetStack, 2);
            return false;
        }

        // The index is drawn from the player's random source with the list size as the exclusive
        // bound; the list is non-empty here.
        Enchantment selectedEnchantment = hiddenEnchantments.get(
            player.m_217043_().m_188503_(hiddenEnchantments.size())
        );
        int cost = UnidentifiedEnchantsConfig.RANDOM_ENCHANTMENT_REVEAL_COST.get();

        if (RunicCipherChargeHelper.isChargeSystemEnabled()) {
            int uses = RunicCipherChargeHelper.getUses(cipherStack);

            if (uses < cost) {
                return false;
            }

            RunicCipherChargeHelper.setUses(cipherStack, uses - cost);
        }

        addRevealedEnchantment(targetStack, selectedEnchantment);

        // The hidden list is recomputed after adding the new id, so revealing the last enchantment
        // also sets stage 2 in the same use.
        if (getHiddenEnchantmentsForRandomReveal(targetStack, enchantments).isEmpty()) {
            setRevealStage(targetStack, 2);
        }

        RunicCipherChargeHelper.playUseSound(player, 1.0F);
        return true;
    }

    /**
     * Keeps the map's key order, filtering out ids already in the revealed list.
     */
    private static List<Enchantment> getHiddenEnchantmentsForRandomReveal(
            ItemStack stack,
            Map<Enchantment, Integer> enchantments
    ) {
        List<Enchantment> hiddenEnchantments = new ArrayList<>();

        for (Enchantment enchantment : enchantments.keySet()) {
            if (!isEnchantmentIndividuallyRevealed(stack, enchantment)) {
                hiddenEnchantments.add(enchantment);
            }
        }

        return hiddenEnchantments;
    }

    /**
     * Compares against registry id strings, so matching depends on getEnchantmentId giving the
     * same string as when the id was added.
     */
    public static boolean isEnchantmentIndividuallyRevealed(ItemStack stack, Enchantment enchantment) {
        if (!stack.m_41782_()) {
            return false;
        }

        String enchantmentId = getEnchantmentId(enchantment);
        // 8 is the NBT string tag type
        ListTag revealedEnchantments = stack.m_41783_().m_128437_(REVEALED_ENCHANTMENTS_TAG, 8);

        for (int i = 0; i < revealedEnchantments.size(); i++) {
            if (revealedEnchantments.m_128778_(i).equals(enchantmentId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The list is put back into the tag after adding because a missing key yields a fresh list
     * that is not yet attached to the stack; duplicates are skipped.
     */
    private static void addRevealedEnchantment(ItemStack stack, Enchantment enchantment) {
        String enchantmentId = getEnchantmentId(enchantment);
        ListTag revealedEnchantments = stack.m_41784_().m_128437_(REVEALED_ENCHANTMENTS_TAG, 8);

        for (int i = 0; i < revealedEnchantments.size(); i++) {
            if (revealedEnchantments.m_128778_(i).equals(enchantmentId)) {
                return;
            }
        }

        revealedEnchantments.add(StringTag.m_129297_(enchantmentId));
        stack.m_41784_().m_128365_(REVEALED_ENCHANTMENTS_TAG, revealedEnchantments);
    }

    /**
     * Falls back to the enchantment's description id when the registry has no key for it.
     */
    private static String getEnchantmentId(Enchantment enchantment) {
        ResourceLocation id = BuiltInRegistries.f_256876_.m_7981_(enchantment);
        return id == null ? enchantment.m_44704_() : id.toString();
    }

    /**
     * Maps the stored stage onto the current mode's scale. Mode 1 counts only 2 as done, and mode
     * 2 counts 1 or more as done. In mode 0, a stage-0 target holding only curses jumps to 1, so
     * the normal-enchantment step is skipped and only curses are charged.
     */
    private static int getAdjustedRevealStage(ItemStack stack, Map<Enchantment, Integer> enchantments, int revealMode) {
        int storedStage = getRevealStage(stack);

        if (revealMode == 1) {
            return storedStage >= 2 ? 2 : 0;
        }

        if (revealMode == 2) {
            return storedStage >= 1 ? 2 : 0;
        }

        if (revealMode == 4) {
            return getHiddenEnchantmentsForRandomReveal(stack, enchantments).isEmpty() ? 2 : 0;
        }

        if (storedStage >= 1) {
            return storedStage;
        }

        boolean hasNormal = false;
        boolean hasCurse = false;

        for (Enchantment enchantment : enchantments.keySet()) {
            if (enchantment.m_6589_()) {
                hasCurse = true;
            } else {
                hasNormal = true;
            }
        }

        // Only curses present: skip straight to the curse stage
        if (!hasNormal && hasCurse) {
            return 1;
        }

        return storedStage;
    }

    /**
     * Sums a per-enchantment cost by mode. Example, mode 0 at stage 0 with two normal enchantments
     * and one curse and a normal cost of 3 gives 6; at stage 1 only the curse is charged. In mode
     * 2 a curses-only target costs 0.
     */
    private static int getRevealCost(Map<Enchantment, Integer> enchantments, int stage, int revealMode) {
        int cost = 0;

        for (Enchantment enchantment : enchantments.keySet()) {
            if (revealMode == 1) {
                if (enchantment.m_6589_()) {
                    cost += UnidentifiedEnchantsConfig.CURSE_REVEAL_COST.get();
                } else {
                    cost += UnidentifiedEnchantsConfig.NORMAL_ENCHANTMENT_REVEAL_COST.get();
                }
            } else if (revealMode == 2) {
                if (!enchantment.m_6589_()) {
                    cost += UnidentifiedEnchantsConfig.NORMAL_ENCHANTMENT_REVEAL_COST.get();
                }
            } else {
                if (stage == 0 && !enchantment.m_6589_()) {
                    cost += UnidentifiedEnchantsConfig.NORMAL_ENCHANTMENT_REVEAL_COST.get();
                } else if (stage == 1 && enchantment.m_6589_()) {
                    cost += UnidentifiedEnchantsConfig.CURSE_REVEAL_COST.get();
                }
            }
        }

        return cost;
    }

    /**
     * A stack without NBT reads as stage 0, and stored values are clamped to 0 to 2.
     */
    public static int getRevealStage(ItemStack stack) {
        if (!stack.m_41782_()) {
            return 0;
        }

        return Math.max(0, Math.min(2, stack.m_41783_().m_128451_(REVEAL_STAGE_TAG)));
    }

    public static void setRevealStage(ItemStack stack, int stage) {
        stack.m_41784_().m_128405_(REVEAL_STAGE_TAG, Math.max(0, Math.min(2, stage)));
    }
}
