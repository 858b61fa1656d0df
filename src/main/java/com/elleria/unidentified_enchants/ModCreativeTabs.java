package com.elleria.unidentified_enchants;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Listens on the mod bus, not the Forge bus, because creative tab contents are built there.
 */
@Mod.EventBusSubscriber(modid = "unidentified_enchants", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModCreativeTabs {

    @SubscribeEvent
    public static void buildCreativeTabContents(BuildCreativeModeTabContentsEvent event) {
        // Adds the runic cipher only to the tab matched by f_256968_.
        if (event.getTabKey() == CreativeModeTabs.f_256968_) {
            event.accept(ModItems.RUNIC_CIPHER);
        }
    }
}
