package net.minecraft.nbt;

/**
 * Stand-in for Minecraft's StringTag.
 */
public record StringTag(String value) implements Tag {

    /**
     * valueOf.
     */
    public static StringTag m_129297_(String value) {
        return new StringTag(value);
    }

    @Override
    public byte getId() {
        return 8;
    }

    @Override
    public String toString() {
        // This always uses double quotes, whereas Minecraft single-quotes text that contains a
        // double quote.
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
