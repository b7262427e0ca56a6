package pellevan.saykit.core;

/**
 * Clock and playing-time host for network code.
 */
public interface SessionTimeTrackerDependencies {
    AnalyticsStateStore getSettings();

    PlayingTimeHost getPlayingTimeHost();
}
