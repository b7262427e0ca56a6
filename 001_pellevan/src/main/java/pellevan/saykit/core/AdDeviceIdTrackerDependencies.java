/*
 * Accessor-only view for the logger, event tracker and remote config manager.
 */
package pellevan.saykit.core;

public interface AdDeviceIdTrackerDependencies {
   Logger getLogger();

   AnalyticsTracker getEventTracker();

   RemoteConfigManager getRemoteConfig();
}
