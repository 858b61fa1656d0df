package net.minecraft.world.entity;

/**
 * Stand-in for Minecraft's SlotAccess: where a clicked stack is held; the mod only hands it on.
 */
public interface SlotAccess {
}
