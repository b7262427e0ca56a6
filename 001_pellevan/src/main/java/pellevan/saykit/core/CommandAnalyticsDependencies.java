package pellevan.saykit.core;

/**
 * Supplies the Facebook logger, logger, event tracker and Firebase analytics.
 */
public interface CommandAnalyticsDependencies {
    FacebookLogger getFacebookLogger();

    Logger getLogger();

    AnalyticsTracker getEventTracker();

    FirebaseAnalyticsWrapper getFirebase();
}
