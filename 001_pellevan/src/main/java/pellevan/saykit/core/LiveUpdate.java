package pellevan.saykit.core;

/**
 * Marker interface with no members; Timer implements it.
 */
public interface LiveUpdate {
}
