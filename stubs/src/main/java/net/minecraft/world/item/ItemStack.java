package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

/**
 * Stand-in for Minecraft's ItemStack: an item, a count and an optional NBT tag.
 */
public class ItemStack {

    /**
     * The empty stack.
     */
    public static final ItemStack EMPTY = new ItemStack(Items.f_41852_, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    /**
     * A stack of count items.
     */
    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /**
     * isEmpty: air, or no items left.
     */
    public boolean m_41619_() {
        return item == Items.f_41852_ || count <= 0;
    }

    /**
     * getItem.
     */
    public Item m_41720_() {
        return item;
    }

    /**
     * is.
     */
    public boolean m_150930_(Item other) {
        return item == other;
    }

    /**
     * hasTag.
     */
    public boolean m_41782_() {
        return tag != null;
    }

    /**
     * getTag: null when the stack has none.
     */
    public CompoundTag m_41783_() {
        return tag;
    }

    /**
     * getOrCreateTag.
     */
    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    /**
     * getCount.
     */
    public int m_41613_() {
        return count;
    }

    /**
     * getDamageValue: the tag's "Damage".
     */
    public int m_41773_() {
        return tag == null ? 0 : tag.m_128451_("Damage");
    }

    /**
     * shrink.
     */
    public void m_41774_(int amount) {
        count -= amount;
    }

    /**
     * getTooltipLines: the name, the item's own lines, one line per enchantment; then Forge's
     * ItemTooltipEvent on the Forge bus lets listeners edit the list.
     */
    public List<Component> m_41651_(Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(Component.m_237113_(Language.get(item.getDescriptionId())));
        item.m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        for (Map.Entry<Enchantment, Integer> entry : EnchantmentHelper.m_44831_(this).entrySet()) {
            lines.add(entry.getKey().m_44700_(entry.getValue()));
        }
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag));
        return lines;
    }

    @Override
    public String toString() {
        return m_41619_() ? "empty" : count + " " + item + (tag == null ? "" : " " + tag);
    }
}
