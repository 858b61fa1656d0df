package net.minecraft.util;

import java.util.Random;

/**
 * Stand-in for Minecraft's RandomSource.
 */
public class RandomSource {

    private final Random random = new Random();

    /**
     * nextInt: 0 (inclusive) to bound (exclusive).
     */
    public int m_188503_(int bound) {
        return random.nextInt(bound);
    }
}
