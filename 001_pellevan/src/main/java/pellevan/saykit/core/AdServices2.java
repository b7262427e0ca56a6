package pellevan.saykit.core;

/**
 * Supplies logging, event tracking and a clock to ad components.
 */
public interface AdServices2 {
    Logger getLogger();

    EventTracker getEventTracker();

    Clock2 getClock();
}
