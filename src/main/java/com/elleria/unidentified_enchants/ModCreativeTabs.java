package com.elleria.unidentified_enchants;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Older copy of item.ModCreativeTabs, no longer subscribed; its listener belongs on the mod bus.
 */
public class ModCreativeTabs {

    @SubscribeEvent
    public static void buildCreativeTabContents(BuildCreativeModeTabContentsEvent event) {
        // Adds the runic cipher only to the tab matched by f_256968_.
        if (event.getTabKey() == CreativeModeTabs.f_256968_) {
            event.accept(ModItems.RUNIC_CIPHER);
        }
    }
}
