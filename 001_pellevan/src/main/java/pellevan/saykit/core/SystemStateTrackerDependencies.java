package pellevan.saykit.core;

/**
 * Supplies a config tracker and handles by their declared types.
 */
public interface SystemStateTrackerDependencies {
      AnalyticsTracker getAnalyticsTracker();

      ServiceHandle getHandles();
}
