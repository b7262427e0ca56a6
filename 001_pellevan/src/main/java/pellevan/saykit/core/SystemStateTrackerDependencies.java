package pellevan.saykit.core;

/**
 * Supplies the analytics tracker and the power handler by their declared types.
 */
public interface SystemStateTrackerDependencies {
      AnalyticsTracker getAnalyticsTracker();

      PowerStateSource getPowerHandler();
}
