/*
 * Implements a cipher item that spends stored uses to advance an enchanted stack's reveal stage
 * from 0 to 1 to 2, and refills those uses from a stack of the Items.f_42534_ item. Both click
 * handlers act only on ClickAction.SECONDARY. The slot handler routes to either refilling or
 * tryReveal, while the carried-stack handler only refills. Use counts and reveal stages are
 * integer tags on each stack, clamped to 0..16 and 0..2 by the public static accessors.
 */
package com.elleria.unidentified_enchants;

import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

public class RunicCipherItem extends Item {
    private static final String USES_TAG = "runic_cipher_uses";
    private static final String REVEAL_STAGE_TAG = "reveal_stage";
    /**
     * Upper bound for the stored use count; refills stop here and setUses clamps to it.
     */
    private static final int MAX_USES = 16;

    public RunicCipherItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean m_142207_(ItemStack cipherStack, Slot slot, ClickAction action, Player player) {
        if (action != ClickAction.SECONDARY) return false;

        ItemStack targetStack = slot.m_7993_();
        if (targetStack.m_41619_()) return false;

        // The refill item is checked first, so a stack of it is never treated as a reveal target.
        if (targetStack.m_150930_(Items.f_42534_)) {
            return repairWithLapis(cipherStack, targetStack, player);
        }

        return tryReveal(cipherStack, targetStack, player);
    }

    @Override
    public boolean m_142305_(ItemStack cipherStack, ItemStack otherStack, Slot slot, ClickAction action, Player player, SlotAccess access) {
        // Only a refill is possible here; any other stack leaves the click unhandled by returning
        // false.
        if (action != ClickAction.SECONDARY) return false;

        if (otherStack.m_150930_(Items.f_42534_)) {
            return repairWithLapis(cipherStack, otherStack, player);
        }

        return false;
    }

    private boolean tryReveal(ItemStack cipherStack, ItemStack targetStack, Player player) {
        // Every false return here leaves both stacks untouched, so the click falls through without
        // spending uses.
        if (isBlacklistedBook(targetStack)) return false;

        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(targetStack);
        if (enchantments.isEmpty()) return false;

        int stage = getAdjustedRevealStage(targetStack, enchantments);
        if (stage >= 2) return false;

        int cost = getRevealCost(enchantments, stage);
        int uses = getUses(cipherStack);
        // Stage 0 always costs at least 1, so a zero cost means stage 1 with no m_6589_
        // enchantments, e.g. gear with two normal enchantments jumps to stage 2 even at 0 uses.
        if (cost <= 0) {
            if (stage == 0) {
                setRevealStage(targetStack, 1);
                playUseSound(player, 1.0F);
                return true;
            }

            if (stage == 1) {
                setRevealStage(targetStack, 2);
                playUseSound(player, 1.0F);
                return true;
            }

            return false;
        }

        // There is no partial payment: with 2 uses left and 3 normal enchantments the click does
        // nothing.
        if (uses < cost) return false;

        // Stage is 0 or 1 at this point, so exactly one branch below runs.
        setUses(cipherStack, uses - cost);
        if (stage == 0) {
            setRevealStage(targetStack, 1);
        } else if (stage == 1) {
            setRevealStage(targetStack, 2);
        }

        playUseSound(player, 1.0F);
        return true;
    }

    // Items carrying only curses skip straight to the curse stage
    private int getAdjustedRevealStage(ItemStack stack, Map<Enchantment, Integer> enchantments) {
        int storedStage = getRevealStage(stack);
        // A stored 1 or 2 is kept; only stage 0 is re-derived on each call.
        if (storedStage >= 1) return storedStage;

        boolean hasNormal = false;
        boolean hasCurse = false;
        for (Enchantment enchantment : enchantments.keySet()) {
            if (enchantment.m_6589_()) {
                hasCurse = true;
            } else {
                hasNormal = true;
            }
        }

        // The derived stage 1 is not written to the tag; tryReveal then charges per m_6589_
        // enchantment and writes 2 directly.
        if (!hasNormal && hasCurse) {
            return 1;
        }

        return storedStage;
    }

    // Stage 0 costs one use per normal enchantment, stage 1 one use per curse
    private int getRevealCost(Map<Enchantment, Integer> enchantments, int stage) {
        // Each distinct enchantment costs 1 whatever its level, so three enchantments cost 3.
        int cost = 0;
        for (Enchantment enchantment : enchantments.keySet()) {
            if (stage == 0) {
                if (!enchantment.m_6589_()) {
                    cost++;
                }
            } else if (stage == 1) {
                if (enchantment.m_6589_()) {
                    cost++;
                }
            }
        }

        return cost;
    }

    private boolean repairWithLapis(ItemStack cipherStack, ItemStack lapisStack, Player player) {
        int uses = getUses(cipherStack);
        if (uses >= MAX_USES) return false;

        // Example: 10 uses and a stack of 4 consume min(6, 4) = 4 and end at 14; a stack of 30
        // consumes 6 and fills the cipher to 16.
        int missing = MAX_USES - uses;
        int lapisUsed = Math.min(missing, lapisStack.m_41613_());
        // An empty stack gives 0 here and the refill is refused.
        if (lapisUsed <= 0) return false;

        setUses(cipherStack, uses + lapisUsed);
        // When the player's f_35937_ flag is set, uses are gained without shrinking the stack.
        if (!player.m_150110_().f_35937_) {
            lapisStack.m_41774_(lapisUsed);
        }

        playUseSound(player, 1.2F);
        return true;
    }

    private void playUseSound(Player player, float pitch) {
        player.m_9236_().m_5594_(
                null,
                player.m_20183_(),
                ModSounds.RUNIC_CIPHER.get(),
                SoundSource.PLAYERS,
                1.0F,
                pitch
        );
    }

    private static boolean isBlacklistedBook(ItemStack stack) {
        return EnchantVisibilityHelper.isBlacklistedBook(stack);
    }

    // A cipher without a stored count starts out full
    public static int getUses(ItemStack stack) {
        // A missing count is written onto the stack as MAX_USES, so even building the tooltip can
        // add the tag to a fresh cipher.
        if (stack.m_41782_() && stack.m_41783_().m_128441_(USES_TAG)) {
            return stack.m_41783_().m_128451_(USES_TAG);
        }

        setUses(stack, MAX_USES);
        return MAX_USES;
    }

    public static void setUses(ItemStack stack, int uses) {
        // Out-of-range values are clamped: -3 stores 0 and 20 stores 16.
        stack.m_41784_().m_128405_(USES_TAG, Math.max(0, Math.min(MAX_USES, uses)));
    }

    public static int getRevealStage(ItemStack stack) {
        // Unlike getUses, a missing stage reads as 0 without writing anything, and a stored value
        // outside 0..2 is clamped on read.
        if (!stack.m_41782_()) return 0;

        return Math.max(0, Math.min(2, stack.m_41783_().m_128451_(REVEAL_STAGE_TAG)));
    }

    public static void setRevealStage(ItemStack stack, int stage) {
        stack.m_41784_().m_128405_(REVEAL_STAGE_TAG, Math.max(0, Math.min(2, stage)));
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        int uses = getUses(stack);
        tooltip.add(Component.m_237113_("Uses: " + uses + " / " + MAX_USES).m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("Right-click onto enchanted gear").m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237113_("Reveals normal enchants first, then curses").m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237113_("Right-click onto Lapis Lazuli to restore uses").m_130940_(ChatFormatting.DARK_GRAY));

        // These four lines come before whatever the superclass adds.
        super.m_7373_(stack, level, tooltip, flag);
    }
}
