/*
 * Registers the RUNIC_CIPHER item, a RunicCipherItem built with m_41487_(1), under the
 * unidentified_enchants namespace through ITEMS.
 */
package com.elleria.unidentified_enchants;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "unidentified_enchants");

    public static final RegistryObject<Item> RUNIC_CIPHER =
            ITEMS.register("runic_cipher", () ->
                    new RunicCipherItem(new Item.Properties().m_41487_(1)));

    /**
     * Must run before the registry events fire; otherwise the item supplier is never called.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
