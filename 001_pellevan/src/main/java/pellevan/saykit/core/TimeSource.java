package pellevan.saykit.core;

/**
 * Exposes the AdjustTracker through a method named getAdjustTracker.
 */
public interface TimeSource {
    AdjustTracker getAdjustTracker();
}
