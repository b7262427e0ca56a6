package pellevan.saykit.core;

/**
 * Accessor-only dependency view. Implementations supply every service listed.
 */
public interface ServiceAccess {
   SettingsSource getSettingsSource();

   ReportData getReportData();

   DelegatingLogger getDelegatingLogger();

   AnrMonitor getAnrMonitor();

   Logger getLogger();

   AnalyticsTracker getAnalyticsTracker();

   PlacementInfoHolder getPlacementInfoHolder();
}
