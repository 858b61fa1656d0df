package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraftforge.eventbus.api.Event;

/**
 * Stand-in for Forge's RegisterEvent: posted on the mod bus once per registry, when mods add their
 * entries.
 */
public class RegisterEvent extends Event {

    private final Registry<?> registry;

    /**
     * The event of that registry.
     */
    public RegisterEvent(Registry<?> registry) {
        this.registry = registry;
    }

    /**
     * The registry being filled.
     */
    public Registry<?> getRegistry() {
        return registry;
    }
}
