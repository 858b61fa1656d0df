package net.minecraft.client.gui;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Stand-in for Minecraft's GuiGraphics. It is no renderer: it prints each tooltip it would draw,
 * where, and each line with its colours.
 */
public class GuiGraphics {

    private final Player player;

    /**
     * Draws for the player, whose view the item tooltips take.
     */
    public GuiGraphics(Player player) {
        this.player = player;
    }

    /**
     * renderTooltip: the item's tooltip lines at x, y.
     */
    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        m_280677_(font, stack.m_41651_(player, TooltipFlag.Default.f_256752_), Optional.empty(), x, y);
    }

    /**
     * renderTooltip: the lines at x, y.
     */
    public void m_280677_(Font font, List<Component> lines, Optional<?> image, int x, int y) {
        System.out.println("tooltip at " + x + "," + y + ":");
        for (Component line : lines) {
            Set<String> colours = new LinkedHashSet<>();
            collectColours(line, Style.EMPTY, colours);
            System.out.println("  " + line.getString() + "  " + colours);
        }
    }

    /**
     * The colours of the line's visible parts, white where none is set.
     */
    private static void collectColours(Component part, Style parent, Set<String> colours) {
        Style style = part.m_7383_().m_131146_(parent);
        if (!part.contents().isBlank()) {
            ChatFormatting colour = style.color() == null ? ChatFormatting.WHITE : style.color();
            colours.add(colour.name().toLowerCase(Locale.ROOT));
        }
        for (Component sibling : part.getSiblings()) {
            collectColours(sibling, style, colours);
        }
    }
}
