/*
 * When helditemtooltips is loaded, swaps that mod's enchantments tooltip component for a
 * reflective proxy that writes enchantment lines itself, showing rune lines in place of the names
 * the reveal stage still hides. onClientTick makes one attempt per end-of-tick until patched or
 * patchFailed is set. tryPatchHeldItemTooltips finds the holder whose component is the
 * ENCHANTMENTS object and puts, in the same list slot, a new holder built from the proxy and the
 * old settings. The proxy forwards appendTooltipLines to appendRuneTooltipLines, which reads the
 * stack's reveal stage and stored rune lines.
 */
package com.elleria.unidentified_enchants;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;

public class HeldItemTooltipsCompat {

    private static final String REVEAL_STAGE_TAG = "reveal_stage";
    private static final String NORMAL_RUNE_LINES_TAG = "stored_normal_rune_lines";
    private static final String CURSE_RUNE_LINES_TAG = "stored_curse_rune_lines";

    /**
     * Shared one-shot guards: patched is set after the holder swap, patchFailed when no fitting
     * constructor exists or anything throws; either one stops every later attempt.
     */
    private static boolean patched = false;
    private static boolean patchFailed = false;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase passes, so each client tick makes at most one attempt.
        if (event.phase != TickEvent.Phase.END) return;
        if (patched || patchFailed) return;

        if (!ModList.get().isLoaded("helditemtooltips")) return;

        tryPatchHeldItemTooltips();
    }

    private static void tryPatchHeldItemTooltips() {
        try {
            ClassLoader loader = HeldItemTooltipsCompat.class.getClassLoader();

            // Passing false loads the classes without running their static initializers; a class
            // that cannot be found throws ClassNotFoundException, which the catch block handles.
            Class<?> tooltipComponentsClass = Class.forName(
                    "fuzs.helditemtooltips.client.gui.screens.inventory.tooltip.TooltipComponents",
                    false,
                    loader
            );

            Class<?> hoverTextManagerClass = Class.forName(
                    "fuzs.helditemtooltips.client.gui.screens.inventory.tooltip.HoverTextManager",
                    false,
                    loader
            );

            Class<?> tooltipComponentClass = Class.forName(
                    "fuzs.helditemtooltips.client.gui.screens.inventory.tooltip.TooltipComponent",
                    false,
                    loader
            );

            Class<?> tooltipComponentHolderClass = Class.forName(
                    "fuzs.helditemtooltips.client.gui.screens.inventory.tooltip.TooltipComponentHolder",
                    false,
                    loader
            );

            Field enchantmentsField = tooltipComponentsClass.getField("ENCHANTMENTS");
            // ENCHANTMENTS is a public static field, so it is read with a null receiver; the
            // object read is later compared by identity.
            Object originalEnchantmentsComponent = enchantmentsField.get(null);

            // The holder list is private static, so getDeclaredField plus setAccessible is needed
            // to read it.
            Field holdersField = hoverTextManagerClass.getDeclaredField("TOOLTIP_COMPONENT_HOLDERS");
            holdersField.setAccessible(true);

            @SuppressWarnings("unchecked")
            List<Object> holders = (List<Object>) holdersField.get(null);

            // A null or empty list returns without setting either flag, so the next tick tries
            // again.
            if (holders == null || holders.isEmpty()) {
                return;
            }

            Field componentField = tooltipComponentHolderClass.getDeclaredField("component");
            componentField.setAccessible(true);

            Field settingsField = tooltipComponentHolderClass.getDeclaredField("settings");
            settingsField.setAccessible(true);

            Constructor<?> holderConstructor = null;

            // Takes the first declared two-argument constructor whose first parameter type has the
            // TooltipComponent class name.
            for (Constructor<?> ctor : tooltipComponentHolderClass.getDeclaredConstructors()) {
                Class<?>[] params = ctor.getParameterTypes();

                if (params.length == 2 && params[0].getName().equals(tooltipComponentClass.getName())) {
                    ctor.setAccessible(true);
                    holderConstructor = ctor;
                    break;
                }
            }

            if (holderConstructor == null) {
                patchFailed = true;
                return;
            }

            for (int i = 0; i < holders.size(); i++) {
                Object holder = holders.get(i);
                Object component = componentField.get(holder);

                // Only a holder holding the very ENCHANTMENTS object is replaced; if none does,
                // the loop ends without setting a flag and the patch is retried next tick.
                if (component != originalEnchantmentsComponent) {
                    continue;
                }

                Object settings = settingsField.get(holder);

                // The proxy reports the original's hash and treats the original as equal, so code
                // comparing components by hashCode or equals sees the proxy as ENCHANTMENTS.
                int originalHash = originalEnchantmentsComponent.hashCode();

                // Stands in for the enchantments component and writes rune lines for unrevealed enchantments
                Object replacementComponent = Proxy.newProxyInstance(
                        loader,
                        new Class[]{tooltipComponentClass},
                        (proxy, method, args) -> {
                            String name = method.getName();

                            if ("appendTooltipLines".equals(name)) {
                                // Arguments are read by position: tooltip list, stack, player,
                                // flag and style, in that order.
                                List<Component> tooltip = (List<Component>) args[0];
                                ItemStack stack = (ItemStack) args[1];
                                Player player = (Player) args[2];
                                TooltipFlag flag = (TooltipFlag) args[3];
                                Style style = (Style) args[4];

                                appendRuneTooltipLines(
                                        tooltip,
                                        stack,
                                        player,
                                        flag,
                                        style
                                );

                                return null;
                            }

                            if ("alwaysUpdate".equals(name)) {
                                return false;
                            }

                            if ("hashCode".equals(name)) {
                                return originalHash;
                            }

                            if ("equals".equals(name)) {
                                Object other = args[0];
                                return other == proxy || other == originalEnchantmentsComponent;
                            }

                            if ("toString".equals(name)) {
                                return "UnidentifiedEnchantsHeldItemTooltipsProxy";
                            }

                            return method.getReturnType().isPrimitive() ? false : null;
                        }
                );

                // The new holder reuses the original settings object and takes the same list
                // index, so the entry keeps its place among the holders; the method then stops
                // after this first swap.
                Object newHolder = holderConstructor.newInstance(replacementComponent, settings);
                holders.set(i, newHolder);

                patched = true;
                return;
            }
        } catch (Throwable t) {
            // Any Throwable, such as a class or field that cannot be found, is printed and sets
            // patchFailed, so the patch is never tried again.
            t.printStackTrace();
            patchFailed = true;
        }
    }

    /**
     * Writes four groups in this order: named normal enchantments, rune lines for hidden normal
     * ones, named m_6589_ enchantments, then rune lines for hidden m_6589_ ones. Example at stage
     * 0 with two normal enchantments, one stored normal line and one m_6589_ enchantment with no
     * stored curse lines: the output is only that single normal rune line.
     */
    private static void appendRuneTooltipLines(
            List<Component> tooltip,
            ItemStack stack,
            Player player,
            TooltipFlag flag,
            Style style
    ) {
        // A stack for which m_41619_ is true, or one with no enchantments, adds no lines.
        if (stack.m_41619_()) return;

        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(stack);
        if (enchantments.isEmpty()) return;

        // Blacklisted items read as stage 2, so every enchantment shows its real name.
        int revealStage = isBlacklistedBook(stack) ? 2 : getRevealStage(stack);

        List<Component> visibleNormal = new ArrayList<>();
        List<Component> hiddenNormal = new ArrayList<>();

        List<Component> visibleCurses = new ArrayList<>();
        List<Component> hiddenCurses = new ArrayList<>();

        List<Component> normalRuneLines = getStoredRuneLines(stack, NORMAL_RUNE_LINES_TAG, ChatFormatting.GRAY);
        List<Component> curseRuneLines = getStoredRuneLines(stack, CURSE_RUNE_LINES_TAG, ChatFormatting.RED);

        int normalIndex = 0;
        int curseIndex = 0;

        for (Map.Entry<Enchantment, Integer> entry : enchantments.entrySet()) {
            Enchantment enchantment = entry.getKey();
            int level = entry.getValue();

            Component fullName = enchantment.m_44700_(level);

            // A hidden enchantment takes the next stored line of its kind; once that list runs
            // out, it is left out of the output.
            if (enchantment.m_6589_()) {
                if (revealStage < 2) {
                    if (curseIndex < curseRuneLines.size()) {
                        hiddenCurses.add(curseRuneLines.get(curseIndex));
                        curseIndex++;
                    }
                } else {
                    visibleCurses.add(fullName);
                }
            } else {
                if (revealStage < 1) {
                    if (normalIndex < normalRuneLines.size()) {
                        hiddenNormal.add(normalRuneLines.get(normalIndex));
                        normalIndex++;
                    }
                } else {
                    visibleNormal.add(fullName);
                }
            }
        }

        for (Component line : visibleNormal) {
            addStyledLine(tooltip, line, style);
        }

        for (Component line : hiddenNormal) {
            addStyledLine(tooltip, line, style);
        }

        for (Component line : visibleCurses) {
            addStyledLine(tooltip, line, style);
        }

        for (Component line : hiddenCurses) {
            addStyledLine(tooltip, line, style);
        }
    }

    /**
     * Adds a new component that wraps line and whose style comes from m_131146_ applied to the
     * passed style and the line's own style.
     */
    private static void addStyledLine(List<Component> tooltip, Component line, Style style) {
        MutableComponent copy = Component.m_237119_().m_7220_(line);
        copy.m_6270_(style.m_131146_(line.m_7383_()));
        tooltip.add(copy);
    }

    /**
     * Returns an empty list when the tag is absent or not a list; otherwise one line per stored
     * string, in stored order, using the color passed in.
     */
    private static List<Component> getStoredRuneLines(ItemStack stack, String tagName, ChatFormatting color) {
        List<Component> result = new ArrayList<>();
        CompoundTag tag = stack.m_41783_();

        // 9 = list tag, 8 = string tag
        if (tag == null || !tag.m_128425_(tagName, 9)) {
            return result;
        }

        ListTag stored = tag.m_128437_(tagName, 8);

        for (int i = 0; i < stored.size(); i++) {
            result.add(Component.m_237113_("  ")
                    .m_7220_(Component.m_237113_(stored.m_128778_(i)).m_130940_(color)));
        }

        return result;
    }

    private static boolean isBlacklistedBook(ItemStack stack) {
        return EnchantVisibilityHelper.isBlacklistedBook(stack);
    }

    /**
     * Reads 0 when m_41782_ is false and otherwise clamps the stored int to 0..2, so a stored 7
     * reads as 2.
     */
    private static int getRevealStage(ItemStack stack) {
        if (!stack.m_41782_()) return 0;
        return Math.max(0, Math.min(2, stack.m_41783_().m_128451_(REVEAL_STAGE_TAG)));
    }
}
