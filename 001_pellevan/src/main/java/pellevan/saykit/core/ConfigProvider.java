package pellevan.saykit.core;

/**
 * Supplies a config tracker and handles by their declared types.
 */
public interface ConfigProvider {
      AnalyticsTracker getAnalyticsTracker();

      ServiceHandle getHandles();
}
