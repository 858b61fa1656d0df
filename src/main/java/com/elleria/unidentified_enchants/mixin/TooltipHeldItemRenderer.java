/*
 * Replaces the tooltip drawing of AbstractContainerScreen when the stack from m_142621_ on
 * f_97732_ is a runic cipher and the slot in f_97734_ holds a stack. It draws that stack's
 * tooltip, then the cipher interaction panel and the recharge panel, and cancels the original
 * method. On any failed check it returns early, and the screen's own renderTooltip runs unchanged.
 */
package com.elleria.unidentified_enchants.mixin;

import com.elleria.unidentified_enchants.client.TooltipInteractionDisplay;
import com.elleria.unidentified_enchants.client.TooltipRechargeDisplay;
import com.elleria.unidentified_enchants.item.ModItems;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractContainerScreen.class)
public abstract class TooltipHeldItemRenderer extends Screen {
    /**
     * Nullable slot from the target screen; the hovered stack is read from it, and nothing is
     * replaced when it is null.
     */
    @Shadow
    @Nullable
    protected Slot f_97734_;

    /**
     * Menu from the target screen that supplies the carried stack.
     */
    @Shadow
    protected AbstractContainerMenu f_97732_;

    /**
     * Exists only because the class extends Screen; Mixin merges these members into the target
     * instead of constructing this class.
     */
    protected TooltipHeldItemRenderer(Component title) {
        super(title);
    }

    /**
     * Cancellable HEAD injection, so the original tooltip can be suppressed entirely.
     */
    @Inject(
            method = "renderTooltip",
            at = @At("HEAD"),
            cancellable = true
    )
    private void unidentified_enchants$renderHoveredTooltipWhileHoldingCipher(GuiGraphics guiGraphics,
                                                                              int mouseX,
                                                                              int mouseY,
                                                                              CallbackInfo ci) {
        ItemStack carriedStack = this.f_97732_.m_142621_();

        if (carriedStack.m_41619_()) {
            return;
        }

        // Only the runic cipher triggers the replacement; any other carried item keeps the normal
        // tooltip.
        if (!carriedStack.m_150930_(ModItems.RUNIC_CIPHER.get())) {
            return;
        }

        if (this.f_97734_ == null) {
            return;
        }

        ItemStack hoveredStack = this.f_97734_.m_7993_();

        if (hoveredStack.m_41619_()) {
            return;
        }

        // Normalen Tooltip im Vanilla-Look zuerst rendern.
        guiGraphics.m_280153_(this.f_96547_, hoveredStack, mouseX, mouseY);

        // Danach das Interaktionsfeld anhängen.
        TooltipInteractionDisplay.renderCipherInteractionTooltip(
                guiGraphics,
                this.f_96547_,
                carriedStack,
                hoveredStack,
                mouseX,
                mouseY
        );

        // Drawn third, with the same stacks and mouse position as the two calls before it.
        TooltipRechargeDisplay.renderCipherRechargeTooltip(
                guiGraphics,
                this.f_96547_,
                carriedStack,
                hoveredStack,
                mouseX,
                mouseY
        );

        // Without this cancel the target method would also draw its own tooltip after these three.
        ci.cancel();
    }
}
