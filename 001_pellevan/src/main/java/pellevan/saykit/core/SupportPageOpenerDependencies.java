package pellevan.saykit.core;

/**
 * Each getter returns the type shown, whatever its name suggests.
 */
public interface SupportPageOpenerDependencies {
      HttpClient getHttpClient();

      AdsHandle getPlacements();

      SupportMarker getAdsConfig();

      Logger getLogger();

      AnalyticsTracker getEventTracker();

      SettingsMarker getNetwork();
}
