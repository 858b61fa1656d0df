/*
 * Tracks how many charges a cipher stack holds and refills them from a configured recharge item.
 * The count lives in the cipher's NBT under one integer key and is always clamped to between 0 and
 * the configured maximum on both read and write. rechargeWithItem validates the input, then writes
 * the new count, then shrinks the recharge stack, then plays the cipher sound.
 */
package com.elleria.unidentified_enchants.item;

import com.elleria.unidentified_enchants.UnidentifiedEnchantsConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public class RunicCipherChargeHelper {

    /**
     * NBT integer key on the cipher stack that stores its remaining uses.
     */
    private static final String USES_TAG = "runic_cipher_uses";

    public static int getMaxUses() {
        return UnidentifiedEnchantsConfig.RUNIC_CIPHER_MAX_USES.get();
    }

    public static boolean isChargeSystemEnabled() {
        return UnidentifiedEnchantsConfig.ENABLE_CHARGE_SYSTEM.get();
    }

    /**
     * Resolves the configured item id on every call, so config changes apply at once; an empty
     * stack, an id that does not resolve, or a rejected registry result all give false.
     */
    public static boolean isRechargeItem(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }

        ResourceLocation rechargeItemId = ResourceLocation.m_135820_(UnidentifiedEnchantsConfig.CIPHER_RECHARGE_ITEM.get());
        if (rechargeItemId == null) {
            return false;
        }

        Item rechargeItem = ForgeRegistries.ITEMS.getValue(rechargeItemId);
        if (rechargeItem == null || rechargeItem == Items.f_41852_) {
            return false;
        }

        return stack.m_150930_(rechargeItem);
    }

    /**
     * Restores only as many items' worth as needed to reach the maximum. Example: max 10, uses 3,
     * restore 4 per item and a stack of 5 gives missing 7, itemsNeeded ceil(7/4) = 2, itemsUsed 2,
     * restored 8, and setUses clamps 11 down to 10.
     */
    public static boolean rechargeWithItem(ItemStack cipherStack, ItemStack rechargeStack, Player player) {
        if (!isChargeSystemEnabled()) {
            return false;
        }

        if (!isRechargeItem(rechargeStack)) {
            return false;
        }

        int maxUses = getMaxUses();
        int uses = getUses(cipherStack);

        if (uses >= maxUses) {
            return false;
        }

        int missing = maxUses - uses;
        int restorePerItem = UnidentifiedEnchantsConfig.RECHARGE_ITEM_RESTORE_AMOUNT.get();

        // A zero or negative restore amount would divide by zero or restore nothing, so recharging
        // is refused.
        if (restorePerItem <= 0) {
            return false;
        }

        int itemsNeeded = (int) Math.ceil((double) missing / restorePerItem);
        int itemsUsed = Math.min(itemsNeeded, rechargeStack.m_41613_());

        if (itemsUsed <= 0) {
            return false;
        }

        int restoredUses = itemsUsed * restorePerItem;
        setUses(cipherStack, uses + restoredUses);

        // The recharge stack is shrunk only when this player ability flag is off; otherwise the
        // uses are still restored without spending items.
        if (!player.m_150110_().f_35937_) {
            rechargeStack.m_41774_(itemsUsed);
        }

        playUseSound(player, 1.2F);
        return true;
    }

    public static void playUseSound(Player player, float pitch) {
        player.m_9236_().m_5594_(
                null,
                player.m_20183_(),
                ModSounds.RUNIC_CIPHER.get(),
                SoundSource.PLAYERS,
                1.0F,
                pitch
        );
    }

    /**
     * Reading has a side effect: a stack with no stored count is given the starting uses (capped
     * at the maximum) and that value is written into its NBT. Stored values outside 0 to max are
     * clamped on read without being rewritten.
     */
    public static int getUses(ItemStack stack) {
        int maxUses = getMaxUses();

        if (!stack.m_41782_() || !stack.m_41783_().m_128441_(USES_TAG)) {
            int startingUses = Math.min(UnidentifiedEnchantsConfig.STARTING_CIPHER_USES.get(), maxUses);
            setUses(stack, startingUses);
            return startingUses;
        }

        return Math.max(0, Math.min(maxUses, stack.m_41783_().m_128451_(USES_TAG)));
    }

    public static void setUses(ItemStack stack, int uses) {
        int maxUses = getMaxUses();
        stack.m_41784_().m_128405_(USES_TAG, Math.max(0, Math.min(maxUses, uses)));
    }
}
