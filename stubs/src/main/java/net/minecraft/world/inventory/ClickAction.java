package net.minecraft.world.inventory;

/**
 * Stand-in for Minecraft's ClickAction: left (PRIMARY) or right (SECONDARY) click.
 */
public enum ClickAction {
    PRIMARY,
    SECONDARY
}
