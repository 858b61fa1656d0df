package net.minecraftforge.eventbus.api;

/**
 * Stand-in for Forge's Event: what a bus posts.
 */
public class Event {
}
