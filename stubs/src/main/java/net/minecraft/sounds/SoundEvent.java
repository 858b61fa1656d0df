package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for Minecraft's SoundEvent: names the sound definition to play.
 */
public record SoundEvent(ResourceLocation location) {

    /**
     * createVariableRangeEvent.
     */
    public static SoundEvent m_262824_(ResourceLocation location) {
        return new SoundEvent(location);
    }
}
