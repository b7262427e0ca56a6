package pellevan.saykit.core;

/**
 * Analytics state store and playing-time host for SessionTimeTracker.
 */
public interface SessionTimeTrackerDependencies {
    AnalyticsStateStore getSettings();

    PlayingTimeHost getPlayingTimeHost();
}
