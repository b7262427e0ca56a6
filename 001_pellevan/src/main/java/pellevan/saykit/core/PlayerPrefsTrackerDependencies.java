package pellevan.saykit.core;

/**
 * Dependencies PlayerPrefsTracker reads to locate and report the prefs file.
 */
public interface PlayerPrefsTrackerDependencies {
    EventMarker2 getEventMarker2();

    PrefsConfig getPrefsConfig();

    Logger getLogger();

    AnalyticsTracker getEventSink();
}
