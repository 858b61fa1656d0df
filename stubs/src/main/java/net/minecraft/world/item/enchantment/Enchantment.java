package net.minecraft.world.item.enchantment;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for Minecraft's Enchantment: its name, its highest level and whether it is a curse.
 */
public class Enchantment {

    private final int maxLevel;
    private final boolean curse;

    /**
     * An enchantment of levels 1 to maxLevel.
     */
    public Enchantment(int maxLevel, boolean curse) {
        this.maxLevel = maxLevel;
        this.curse = curse;
    }

    /**
     * isCurse.
     */
    public boolean m_6589_() {
        return curse;
    }

    /**
     * getDescriptionId, e.g. "enchantment.minecraft.sharpness".
     */
    public String m_44704_() {
        ResourceLocation id = BuiltInRegistries.f_256876_.m_7981_(this);
        return "enchantment." + id.namespace() + "." + id.path();
    }

    /**
     * getFullname: the name and the level's numeral (none when the highest level is 1); curses red,
     * others gray.
     */
    public Component m_44700_(int level) {
        String name = Language.get(m_44704_());
        if (level != 1 || maxLevel != 1) {
            name += " " + Language.get("enchantment.level." + level);
        }
        MutableComponent line = Component.m_237113_(name);
        return line.m_130940_(curse ? ChatFormatting.RED : ChatFormatting.GRAY);
    }
}
