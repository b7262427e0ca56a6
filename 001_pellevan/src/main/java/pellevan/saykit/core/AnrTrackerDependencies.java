/*
 * Accessor-only view of seven services; the activity counter is an ActivityLifecycleTracker and
 * the game killer a DelegatingLogger.
 */
package pellevan.saykit.core;

public interface AnrTrackerDependencies {
   ActivityLifecycleTracker getActivityCounter();

   ReportData getReportData();

   DelegatingLogger getGameKiller();

   AnrMonitor getAnrWatchdog();

   Logger getLogger();

   AnalyticsTracker getAnalytics();

   PlacementInfoHolder getPlacementInfoHolder();
}
