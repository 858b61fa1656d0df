package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

/**
 * Stand-in for Minecraft's Player: its level, abilities and random source.
 */
public class Player {

    private final Level level;
    private final Abilities abilities = new Abilities();
    private final RandomSource random = new RandomSource();

    /**
     * A player in the level.
     */
    public Player(Level level) {
        this.level = level;
    }

    /**
     * getAbilities.
     */
    public Abilities m_150110_() {
        return abilities;
    }

    /**
     * level.
     */
    public Level m_9236_() {
        return level;
    }

    /**
     * blockPosition.
     */
    public BlockPos m_20183_() {
        return new BlockPos(0, 64, 0);
    }

    /**
     * getRandom.
     */
    public RandomSource m_217043_() {
        return random;
    }
}
