/*
 * Puts the runic cipher into one creative tab: on the mod event bus, each tab-building event is
 * checked, and only the tab whose key matches the chosen constant receives the registered item.
 */
package com.elleria.unidentified_enchants.item;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "unidentified_enchants", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModCreativeTabs {

    @SubscribeEvent
    public static void buildCreativeTabContents(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.f_256968_) {
            event.accept(ModItems.RUNIC_CIPHER);
        }
    }
}
