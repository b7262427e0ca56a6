package pellevan.saykit.core;

/**
 * Supplies a config tracker and powerHandler by their declared types.
 */
public interface SystemStateTrackerDependencies {
      AnalyticsTracker getAnalyticsTracker();

      PowerStateSource getPowerHandler();
}
