package pellevan.saykit.core;

/**
 * Services that the live updates repository reads: files, HTTP, serialization, ping URLs,
 * migration, tracking and crash reporting.
 */
public interface ServiceLocator4 {
    SayKitStorage getSayKitStorage();

    CoroutineDispatchers getCoroutineContexts();

    HttpClient getHttpClient();

    Logger getLogger();

    MigrationManager getReporter();

    FileStorage getFileStorage();

    PingUrlBuilder getPingUrlBuilder();

    JsonSerializer getJsonSerializer();

    AnalyticsTracker getEventTracker();

    CrashlyticsWrapper getCrashlytics();
}
