/*
 * Holds the mod's deferred item register with a single entry, the runic cipher, which is built
 * lazily as a RunicCipherItem with custom properties. register must be called with the mod event
 * bus before RUNIC_CIPHER can be resolved.
 */
package com.elleria.unidentified_enchants.item;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "unidentified_enchants");

    public static final RegistryObject<Item> RUNIC_CIPHER =
            ITEMS.register("runic_cipher",
                    () -> new RunicCipherItem(new Item.Properties().m_41487_(1)));

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
