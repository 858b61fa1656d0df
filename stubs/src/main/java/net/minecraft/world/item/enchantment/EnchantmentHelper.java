package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Stand-in for Minecraft's EnchantmentHelper.
 */
public class EnchantmentHelper {

    /**
     * getEnchantments: the stack's enchantments in NBT order, from its "Enchantments" list of
     * {id, lvl} ("StoredEnchantments" on an enchanted book); unknown ids are skipped.
     */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
        if (!stack.m_41782_()) {
            return enchantments;
        }
        String key = stack.m_150930_(Items.f_42690_) ? "StoredEnchantments" : "Enchantments";
        ListTag list = stack.m_41783_().m_128437_(key, 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            ResourceLocation id = ResourceLocation.m_135820_(entry.getString("id"));
            Enchantment enchantment = id == null ? null : BuiltInRegistries.f_256876_.getValue(id);
            if (enchantment != null) {
                enchantments.put(enchantment, entry.m_128451_("lvl"));
            }
        }
        return enchantments;
    }
}
