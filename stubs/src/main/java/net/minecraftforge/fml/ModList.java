package net.minecraftforge.fml;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Forge's ModList: the ids of the mods present.
 */
public class ModList {

    private static final ModList INSTANCE = new ModList();

    private final Set<String> mods = new HashSet<>();

    /**
     * The list.
     */
    public static ModList get() {
        return INSTANCE;
    }

    /**
     * Whether a mod of that id is present.
     */
    public boolean isLoaded(String modId) {
        return mods.contains(modId);
    }

    /**
     * Marks a mod as present.
     */
    public void add(String modId) {
        mods.add(modId);
    }
}
