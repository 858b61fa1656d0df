package net.minecraft;

/**
 * Stand-in for Minecraft's ChatFormatting: the colours the mod and the host use, each with its
 * formatting code.
 */
public enum ChatFormatting {
    DARK_PURPLE('5'),
    GRAY('7'),
    DARK_GRAY('8'),
    BLUE('9'),
    GREEN('a'),
    RED('c'),
    WHITE('f');

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    /**
     * The "§x" prefix that selects this colour in plain text.
     */
    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
