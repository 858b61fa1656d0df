package net.minecraft.nbt;

/**
 * Stand-in for Minecraft's NBT tag: a value with a type id (3 int, 8 string, 9 list, 10 compound).
 */
public interface Tag {

    /**
     * The type id.
     */
    byte getId();
}
