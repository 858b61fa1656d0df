/*
 * Registers the runic_cipher sound event under the unidentified_enchants namespace through
 * SOUND_EVENTS. The supplier builds it with m_262824_ from a location whose namespace and path
 * match the registry name.
 */
package com.elleria.unidentified_enchants;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {

    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "unidentified_enchants");

    /**
     * The RegistryObject resolves only after register has attached SOUND_EVENTS to a bus and the
     * registry event has run this supplier.
     */
    public static final RegistryObject<SoundEvent> RUNIC_CIPHER =
            SOUND_EVENTS.register("runic_cipher", () ->
                    SoundEvent.m_262824_(
                            ResourceLocation.fromNamespaceAndPath("unidentified_enchants", "runic_cipher")
                    )
            );

    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
