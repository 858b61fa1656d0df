package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

/**
 * Stand-in for Forge's TickEvent.
 */
public class TickEvent extends Event {

    /**
     * START or END of the tick.
     */
    public final Phase phase;

    /**
     * The event at that phase.
     */
    public TickEvent(Phase phase) {
        this.phase = phase;
    }

    /**
     * The two phases of a tick.
     */
    public enum Phase {
        START,
        END
    }

    /**
     * A client tick, posted on the Forge bus.
     */
    public static class ClientTickEvent extends TickEvent {

        /**
         * The client tick at that phase.
         */
        public ClientTickEvent(Phase phase) {
            super(phase);
        }
    }
}
