package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

/**
 * Stand-in for Forge's BuildCreativeModeTabContentsEvent: posted on the mod bus once per creative
 * tab, gathering the tab's items.
 */
public class BuildCreativeModeTabContentsEvent extends Event {

    private final ResourceKey<CreativeModeTab> tabKey;
    private final List<ItemStack> entries = new ArrayList<>();

    /**
     * The event of the tab with that key.
     */
    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey) {
        this.tabKey = tabKey;
    }

    /**
     * The key of the tab being built.
     */
    public ResourceKey<CreativeModeTab> getTabKey() {
        return tabKey;
    }

    /**
     * Adds the item to the tab.
     */
    public void accept(Supplier<? extends Item> item) {
        entries.add(new ItemStack(item.get(), 1));
    }

    /**
     * What the tab got.
     */
    public List<ItemStack> getEntries() {
        return entries;
    }
}
