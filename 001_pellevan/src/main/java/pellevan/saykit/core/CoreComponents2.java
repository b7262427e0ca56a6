/*
 * Dependency view exposing a logger, an event tracker and storage.
 */
package pellevan.saykit.core;

public interface CoreComponents2 {
    Logger getLogger();

    AnalyticsTracker getEventTracker();

    AnalyticsStateStore getStorage();
}
