package net.minecraft.world.item;

/**
 * Stand-in for Minecraft's TooltipFlag.
 */
public interface TooltipFlag {

    /**
     * Stand-in for TooltipFlag.Default.
     */
    final class Default implements TooltipFlag {

        /**
         * NORMAL.
         */
        public static final Default f_256752_ = new Default();
    }
}
