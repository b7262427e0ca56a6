package pellevan.saykit.core;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

/**
 * Services that the live updates repository reads: files, HTTP, serialization, ping URLs,
 * migration, tracking and crash reporting.
 */
public interface LiveUpdatesRepositoryDependencies {
    SayKitStorage getSayKitStorage();

    CoroutineDispatchers getCoroutineContexts();

    OkHttpClient getOkHttpClient();

    Logger getLogger();

    MigrationMarker getMigration();

    PingUrlBuilder getPingUrlBuilder();

    Gson getGson();

    AnalyticsTracker getEventTracker();

    CrashlyticsWrapper getCrashlytics();
}
