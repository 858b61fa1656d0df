package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

/**
 * Stand-in for Forge's ModLoadingContext: collects the configs that the mod registers.
 */
public class ModLoadingContext {

    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private final List<ModConfig> configs = new ArrayList<>();

    /**
     * The context of the mod being loaded.
     */
    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /**
     * Registers a config spec, to be loaded from config/FILENAME.
     */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        configs.add(new ModConfig(type, spec, fileName));
    }

    /**
     * The registered configs.
     */
    public List<ModConfig> getConfigs() {
        return configs;
    }
}
