/*
 * Mod entry point built by Forge: the constructor registers the common config spec under the file
 * name unidentified_enchants-common.toml, then registers the mod's items and sounds on the mod
 * event bus.
 */
package com.elleria.unidentified_enchants;

import com.mojang.logging.LogUtils;
import com.elleria.unidentified_enchants.item.ModItems;
import com.elleria.unidentified_enchants.item.ModSounds;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod("unidentified_enchants")
public class UnidentifiedEnchants {

    public static final String MODID = "unidentified_enchants";

    public static final Logger LOGGER = LogUtils.getLogger();

    public UnidentifiedEnchants() {

        // Register the common config.
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.COMMON,
                UnidentifiedEnchantsConfig.SPEC,
                MODID + "-common.toml"
        );

        // Register custom items and sounds during mod construction.
        ModItems.register(FMLJavaModLoadingContext.get().getModEventBus());
        ModSounds.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
