package pellevan.saykit.core;

/**
 * Services that the localization manager reads: languages, assets, files, HTTP, serialization,
 * dispatchers, tracking and error reporting.
 */
public interface LocalizationDependencies {
    AnalyticsTracker getAnalytics();

    AssetReader getAssets();

    CrashlyticsWrapper getErrorReporter();

    HttpCall getHttpCall();

    LanguageManager getLanguageManager();

    AppInstanceIdHolder getAppInstanceIdHolder();

    CoroutineDispatchers getCoroutineContexts();

    SayKitStorage getFileLocations();

    GsonSerializer getLocalizationSerializer();
}
