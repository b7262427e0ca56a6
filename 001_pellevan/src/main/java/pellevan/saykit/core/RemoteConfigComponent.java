package pellevan.saykit.core;

/**
 * Supplies the remote config, logger, event sink and network manager.
 */
public interface RemoteConfigComponent {
    FacebookLogger getRemoteConfig();

    Logger getLogger();

    AnalyticsTracker getEventSink();

    FirebaseAnalyticsWrapper getNetworkManager();
}
