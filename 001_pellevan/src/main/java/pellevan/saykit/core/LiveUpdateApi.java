package pellevan.saykit.core;

/**
 * Marker for the live-updates network and file access; LiveUpdatesRepository implements it.
 */
public interface LiveUpdateApi {
}
