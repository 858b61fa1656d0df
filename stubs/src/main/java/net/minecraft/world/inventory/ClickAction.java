package net.minecraft.world.inventory;

/**
 * Stand-in for Minecraft's ClickAction: here only the right (SECONDARY) click.
 */
public enum ClickAction {
    SECONDARY
}
