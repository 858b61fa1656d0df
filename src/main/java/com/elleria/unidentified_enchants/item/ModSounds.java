/*
 * Registers one sound event for the runic cipher through a deferred register, built from a
 * resource location whose namespace and path match the registry entry's own id.
 * RunicCipherChargeHelper plays it on every successful reveal or recharge, so register must have
 * run on the mod event bus before any such use.
 */
package com.elleria.unidentified_enchants.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {

    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "unidentified_enchants");

    public static final RegistryObject<SoundEvent> RUNIC_CIPHER =
            SOUND_EVENTS.register("runic_cipher",
                    () -> SoundEvent.m_262824_(
                            ResourceLocation.fromNamespaceAndPath("unidentified_enchants", "runic_cipher")
                    ));

    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
