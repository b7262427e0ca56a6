package pellevan.saykit.core;

/**
 * Each getter returns the type shown, whatever its name suggests.
 */
public interface AdsDependencies {
      HttpClient getClock();

      AdsHandle getPlacements();

      SupportMarker getAdsConfig();

      Logger getLogger();

      AnalyticsTracker getStorage();

      SettingsMarker getNetwork();
}
