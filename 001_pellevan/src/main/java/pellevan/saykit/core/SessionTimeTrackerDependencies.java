package pellevan.saykit.core;

/**
 * Clock and playing-time host for network code.
 */
public interface SessionTimeTrackerDependencies {
    Clock2 getSettings();

    PlayingTimeHost getPlayingTimeHost();
}
