package net.minecraft.nbt;

/**
 * Stand-in for Minecraft's IntTag.
 */
public record IntTag(int value) implements Tag {

    @Override
    public byte getId() {
        return 3;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }
}
