package pellevan.saykit.core;

/**
 * Exposes the AdjustTracker through a method named getTimeSource.
 */
public interface TimeSource {
    AdjustTracker getTimeSource();
}
