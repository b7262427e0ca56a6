package pellevan.saykit.core;

/**
 * Supplies the remote config, logger, event sink and network manager.
 */
public interface CommandAnalyticsDependencies {
    FacebookLogger getFacebookLogger();

    Logger getLogger();

    AnalyticsTracker getEventTracker();

    FirebaseAnalyticsWrapper getFirebase();
}
