package pellevan.saykit.core;

/**
 * The outcome of a live ping, sent to LiveUpdatesManager with the other live events.
 */
public interface RequestOutcome extends LiveUpdate {
}
