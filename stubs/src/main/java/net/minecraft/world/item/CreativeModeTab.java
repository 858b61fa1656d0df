package net.minecraft.world.item;

/**
 * Stand-in for Minecraft's CreativeModeTab; its key is all the mod and the host use.
 */
public class CreativeModeTab {
}
