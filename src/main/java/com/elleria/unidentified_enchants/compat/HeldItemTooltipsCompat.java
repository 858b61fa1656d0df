/*
 * On the client, when the mod identified by "helditemtooltips" is loaded, this code swaps that
 * mod's ENCHANTMENTS tooltip component for a reflective proxy, so HIT's held-item tooltip shows
 * this mod's hidden-enchantment handling. onClientTick calls tryPatchHeldItemTooltips at the end
 * of each client tick until the patched or patchFailed flag is set. The patch reads HIT's static
 * ENCHANTMENTS component and its holder list, builds a proxy for HIT's TooltipComponent interface,
 * and replaces the matching holder with a new one that wraps the proxy and keeps the old settings.
 * When HIT calls appendTooltipLines on the proxy, appendRuneTooltipLines sorts the stack's
 * enchantments into shown names and rune lines and adds each one through addStyledLine.
 */
package com.elleria.unidentified_enchants.compat;

import com.elleria.unidentified_enchants.EnchantVisibilityHelper;
import com.elleria.unidentified_enchants.RuneTextHelper;
import com.elleria.unidentified_enchants.UnidentifiedEnchantsConfig;
import com.elleria.unidentified_enchants.item.RunicCipherHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

/**
 * Optional compatibility layer for Held Item Tooltips (HIT).
 *
 * When the HIT mod is installed, we replace its internal TooltipComponent
 * for Enchantments with a proxy that runs our hidden enchantment logic
 * (including rune replacement lines) in HIT's appendTooltipLines call.
 *
 * If HIT is not installed or reflection fails, this class does nothing.
 */
@Mod.EventBusSubscriber(modid = "unidentified_enchants", value = Dist.CLIENT)
public class HeldItemTooltipsCompat {

    /**
     * These key strings are the same ones CleanTooltipsCompat uses, so both compat paths call
     * getOrCreateRuneLinesForEnchantments with identical keys for a given stack.
     */
    private static final String NORMAL_RUNE_LINES_TAG = "stored_normal_rune_lines";
    private static final String CURSE_RUNE_LINES_TAG  = "stored_curse_rune_lines";

    /**
     * Neither flag is ever reset, so patching stops for the life of the class after one success or
     * one recorded failure; paths that return with both still false are retried on the next tick.
     */
    private static boolean patched = false;
    private static boolean patchFailed = false;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {

        // A client tick fires in both phases; filtering to END limits this to one attempt per
        // tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // Once either flag is set, every later tick costs only this check.
        if (patched || patchFailed) {
            return;
        }
        // Checking the mod list first keeps the Class.forName lookups below from running when HIT
        // is absent; they would throw and set patchFailed.
        if (!ModList.get().isLoaded("helditemtooltips")) {
            return;
        }

        tryPatchHeldItemTooltips();
    }

    private static void tryPatchHeldItemTooltips() {
        // Any missing class, field or constructor, access error or bad cast lands in the catch,
        // which marks the patch as failed for good.
        try {

            ClassLoader cl = HeldItemTooltipsCompat.class.getClassLoader();

            // Passing false loads the class without running its static initializers at lookup
            // time.
            Class<?> tooltipComponentsClass =
                    Class.forName("fuzs.helditemtooltips.client.gui.screens.inventory.tooltip.TooltipComponents",
                            false, cl);
            Class<?> hoverTextManagerClass =
                    Class.forName("fuzs.helditemtooltips.client.gui.screens.inventory.tooltip.HoverTextManager",
                            false, cl);
            Class<?> tooltipComponentIfaceClass =
                    Class.forName("fuzs.helditemtooltips.client.gui.screens.inventory.tooltip.TooltipComponent",
                            false, cl);
            Class<?> tooltipHolderClass =
                    Class.forName("fuzs.helditemtooltips.client.gui.screens.inventory.tooltip.TooltipComponentHolder",
                            false, cl);

            // Locate HIT's ENCHANTMENTS TooltipComponent instance
            Field enchantmentsComponentField = tooltipComponentsClass.getField("ENCHANTMENTS");
            // ENCHANTMENTS is static, so it is read with a null receiver; its identity is what the
            // holder search compares against.
            Object originalEnchantmentsComponent = enchantmentsComponentField.get(null);

            // Get internal holder list: List<TooltipComponentHolder>
            Field holdersField = hoverTextManagerClass.getDeclaredField("TOOLTIP_COMPONENT_HOLDERS");
            holdersField.setAccessible(true);

            @SuppressWarnings("unchecked")
            var holders = (List<Object>) holdersField.get(null);
            // An empty or null list means HIT has not filled it yet; returning without setting a
            // flag makes the next tick try again.
            if (holders == null || holders.isEmpty()) {
                return; // not ready yet
            }

            Field componentField = tooltipHolderClass.getDeclaredField("component");
            componentField.setAccessible(true);

            Field settingsField = tooltipHolderClass.getDeclaredField("settings");
            settingsField.setAccessible(true);

            // Find TooltipComponentHolder constructor (component, settings)
            Constructor<?> ctor = null;
            // The constructor is picked by parameter count of 2 and by the first parameter's class
            // name matching the interface; the second parameter's type is not checked.
            for (Constructor<?> c : tooltipHolderClass.getDeclaredConstructors()) {
                Class<?>[] p = c.getParameterTypes();
                if (p.length == 2 && p[0].getName().equals(tooltipComponentIfaceClass.getName())) {
                    ctor = c;
                    ctor.setAccessible(true);
                    break;
                }
            }
            // Without a matching constructor no holder can be rebuilt, so this counts as a
            // permanent failure.
            if (ctor == null) {
                patchFailed = true;
                return;
            }

            // Find the holder whose component == HIT's ENCHANTMENTS instance
            for (int i = 0; i < holders.size(); i++) {
                Object holder = holders.get(i);
                Object component = componentField.get(holder);
                // The comparison is by identity. If no holder contains the original instance, the
                // loop ends with both flags false and the search repeats every tick.
                if (component != originalEnchantmentsComponent) {
                    continue;
                }

                // Reuse existing settings
                Object settings = settingsField.get(holder);

                // The proxy reports the original component's hash code.
                final int originalHash = originalEnchantmentsComponent.hashCode();

                // The handler dispatches on method name alone and ignores parameter types, so any
                // overload with the same name takes the same branch.
                InvocationHandler handler = (proxy, method, args) -> {
                    String name = method.getName();

                    // --- TooltipComponent API ---
                    if ("appendTooltipLines".equals(name)) {
                        // void appendTooltipLines(
                        //   List<Component> tooltip, ItemStack stack, Player player,
                        //   TooltipFlag flag, Style style)
                        @SuppressWarnings("unchecked")
                        List<Component> tooltip = (List<Component>) args[0];
                        // The arguments are read by position, following the signature noted above;
                        // a different order or count would fail the cast and end in the catch.
                        ItemStack stack = (ItemStack) args[1];
                        Player player = (Player) args[2];
                        TooltipFlag flag = (TooltipFlag) args[3];
                        Style style = (Style) args[4];

                        // Build our rune replacement lines
                        appendRuneTooltipLines(tooltip, stack, player, flag, style);
                        // appendTooltipLines is void, so null is returned once the lines have been
                        // added to HIT's list.
                        return null;
                    } else if ("alwaysUpdate".equals(name)) {
                        // Answering false to alwaysUpdate is a fixed reply from the proxy and does
                        // not consult the original component.
                        return false;
                    }

                    // --- Common Object methods ---
                    if ("hashCode".equals(name)) {
                        // Use original ENCHANTMENTS hash (not our proxy's)
                        return originalHash;
                    } else if ("equals".equals(name)) {
                        // Equality holds both for the proxy itself and for the original
                        // ENCHANTMENTS object, matching the shared hash code above.
                        Object other = args[0];
                        // Treat the proxy and HIT's ENCHANTMENTS as equal.
                        return other == proxy || other == originalEnchantmentsComponent;
                    } else if ("toString".equals(name)) {
                        return "UnidentifiedEnchantsHeldItemTooltipsProxy";
                    }

                    // Fallback safe defaults
                    Class<?> rt = method.getReturnType();
                    // Any other interface method gets false when its return type is primitive and
                    // null otherwise.
                    if (rt.isPrimitive()) {
                        return false;
                    }
                    return null;
                };

                // The proxy implements only HIT's TooltipComponent interface and is defined
                // through this class's loader, the same one used to find HIT's classes.
                Object proxy = Proxy.newProxyInstance(
                        cl,
                        new Class<?>[] { tooltipComponentIfaceClass },
                        handler
                );

                // Create a new TooltipComponentHolder that wraps our proxy
                Object newHolder = ctor.newInstance(proxy, settings);

                // Swap the holder in HIT's internal list
                holders.set(i, newHolder);
                // set(i, ...) keeps the holder at its original position in the list; marking
                // patched stops all further attempts.
                patched = true;
                return;
            }

        } catch (Throwable t) {
            // The trace is printed and the flag set, so a failing patch is reported once rather
            // than on every tick.
            t.printStackTrace();
            patchFailed = true;
        }
    }

    /**
     * Our tooltip logic, adapted to HIT's appendTooltipLines signature.
     *
     *  - Works directly on a Component list.
     *  - Splits enchantments into normal/curse and visible/hidden
     *    so that visible enchantments come first and rune lines
     *    always go to the bottom.
     */
    private static void appendRuneTooltipLines(
            List<Component> tooltip,
            ItemStack stack,
            Player player,
            TooltipFlag flag,
            Style style
    ) {
        // An empty stack or one without enchantments adds no lines, so the proxy then contributes
        // nothing to HIT's tooltip.
        if (stack.m_41619_()) {
            return;
        }

        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(stack);
        if (enchantments.isEmpty()) {
            return;
        }

        // Same thresholds as CleanTooltipsCompat: normal names need stage 1, curses need stage 2.
        // Blacklisted items, such as distilled cursed books, read as stage 2 and show every name.
        int stage = EnchantVisibilityHelper.isBlacklistedBook(stack)
                ? 2
                : RunicCipherHelper.getRevealStage(stack);

        // Config values are read on every call, so a changed setting applies to the next tooltip
        // drawn.
        boolean hideNormal = UnidentifiedEnchantsConfig.HIDE_NORMAL_ENCHANTMENTS.get();
        boolean hideCurses = UnidentifiedEnchantsConfig.HIDE_CURSE_ENCHANTMENTS.get();
        boolean showNormal = UnidentifiedEnchantsConfig.SHOW_RUNE_REPLACEMENTS_FOR_NORMAL.get();
        boolean showCurse  = UnidentifiedEnchantsConfig.SHOW_RUNE_REPLACEMENTS_FOR_CURSES.get();
        ChatFormatting curseRuneFormatting =
                UnidentifiedEnchantsConfig.RED_CURSE_RUNES.get()
                        ? ChatFormatting.RED
                        : ChatFormatting.GRAY;

        // hiddenNormal and hiddenCurses receive only rune lines, never names, so a hidden
        // enchantment's real name never reaches the tooltip.
        List<Component> visibleNormal = new ArrayList<>();
        List<Component> hiddenNormal  = new ArrayList<>();
        List<Component> visibleCurses = new ArrayList<>();
        List<Component> hiddenCurses  = new ArrayList<>();

        List<Enchantment> hiddenNormalList = new ArrayList<>();
        List<Enchantment> hiddenCurseList  = new ArrayList<>();

        for (var entry : enchantments.entrySet()) {
            Enchantment ench  = entry.getKey();
            int level         = entry.getValue();
            Component fullName = ench.m_44700_(level);

            // Per-enchantment reveal check using per-enchant overrides
            boolean revealedForThis =
                    UnidentifiedEnchantsConfig.REVEAL_MODE.get() == 4
                            && RunicCipherHelper.isEnchantmentIndividuallyRevealed(stack, ench);

            // When REVEAL_MODE equals 4 and this enchantment is individually revealed, it goes to
            // a visible list regardless of stage; for example, a revealed curse shows at stage 0.
            if (revealedForThis) {
                if (ench.m_6589_()) visibleCurses.add(fullName);
                else                visibleNormal.add(fullName);
                continue;
            }

            // Worked example: at stage 1 with both hide options on, a normal enchantment is
            // visible (1 < 1 is false), while a curse stays hidden (1 < 2 is true).
            if (ench.m_6589_()) {
                if (hideCurses && stage < 2) {
                    hiddenCurseList.add(ench);
                } else {
                    visibleCurses.add(fullName);
                }
            } else {
                if (hideNormal && stage < 1) {
                    hiddenNormalList.add(ench);
                } else {
                    visibleNormal.add(fullName);
                }
            }
        }

        // Get/create shared rune-text lines for normal and curse enchantments.
        List<Component> runeNormalLines = showNormal
                ? RuneTextHelper.getOrCreateRuneLinesForEnchantments(
                        stack,
                        NORMAL_RUNE_LINES_TAG,
                        hiddenNormalList,
                        ChatFormatting.GRAY
                  )
                : new ArrayList<>();

        // With showCurse off, hidden curses produce neither a name nor a rune line, so they leave
        // no trace in this tooltip; the same holds for normal enchantments when showNormal is off.
        List<Component> runeCurseLines = showCurse
                ? RuneTextHelper.getOrCreateRuneLinesForEnchantments(
                        stack,
                        CURSE_RUNE_LINES_TAG,
                        hiddenCurseList,
                        curseRuneFormatting
                  )
                : new ArrayList<>();

        // The rune lines join the hidden lists so that the four loops below emit them after every
        // visible name.
        hiddenNormal.addAll(runeNormalLines);
        hiddenCurses.addAll(runeCurseLines);

        // Append in final order: Normal visible -> Curses visible
        //                        -> Normal runes -> Curse runes
        for (Component c : visibleNormal) {
            // Every line, visible or rune, goes through addStyledLine, so HIT's style reaches each
            // one.
            addStyledLine(tooltip, c, style);
        }
        for (Component c : visibleCurses) {
            addStyledLine(tooltip, c, style);
        }
        for (Component c : hiddenNormal) {
            addStyledLine(tooltip, c, style);
        }
        for (Component c : hiddenCurses) {
            addStyledLine(tooltip, c, style);
        }
    }

    /**
     * Each entry is a new component built from m_237119_ with the line attached through m_7220_.
     * Its style comes from style.m_131146_ given the line's m_7383_, and that outer component is
     * what gets appended.
     */
    private static void addStyledLine(List<Component> tooltip, Component line, Style style) {
        MutableComponent out = Component.m_237119_().m_7220_(line);
        out.m_6270_(style.m_131146_(line.m_7383_()));
        tooltip.add(out);
    }
}
