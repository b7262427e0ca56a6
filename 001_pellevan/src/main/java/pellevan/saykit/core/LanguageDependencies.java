package pellevan.saykit.core;

/**
 * Services that the language manager reads: logger, tracker and the stored preferences.
 */
public interface LanguageDependencies {
    Logger getLogger();

    AnalyticsTracker getAnalytics();

    AnalyticsStateStore getStorage();
}
