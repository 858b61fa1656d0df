package net.minecraft.world.entity.player;

/**
 * Stand-in for Minecraft's Abilities.
 */
public class Abilities {

    /**
     * instabuild: creative mode, items are not used up.
     */
    public boolean f_35937_;
}
