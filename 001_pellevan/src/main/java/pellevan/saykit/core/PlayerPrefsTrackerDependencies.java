/*
 * Prefs directory, prefs file config, logger and event sink, all from RootComponents.
 */
package pellevan.saykit.core;

public interface PlayerPrefsTrackerDependencies {
    PrefsDirectorySource getPrefsDirectorySource();

    PrefsConfig getPrefsConfig();

    Logger getLogger();

    AnalyticsTracker getEventSink();
}
