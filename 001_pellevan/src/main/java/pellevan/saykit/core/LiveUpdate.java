package pellevan.saykit.core;

/**
 * Marker interface with no members for the updates LiveUpdatesManager.onEvent handles, such as
 * Timer.
 */
public interface LiveUpdate {
}
