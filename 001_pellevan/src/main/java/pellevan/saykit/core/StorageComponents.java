/*
 * Dependency view giving a logger, an event tracker and the settings store.
 */
package pellevan.saykit.core;

public interface StorageComponents {
    Logger getLogger();

    AnalyticsTracker getEventTracker();

    AnalyticsStateStore getSettings();
}
