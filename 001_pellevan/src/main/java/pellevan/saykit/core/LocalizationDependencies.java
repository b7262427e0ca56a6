package pellevan.saykit.core;

/**
 * Services that the localization manager reads: languages, assets, files, HTTP, serialization,
 * dispatchers, tracking and error reporting.
 */
public interface LocalizationDependencies {
    AnalyticsTracker getAnalytics();

    AssetReader getAssets();

    CrashlyticsWrapper getErrorReporter();

    FileStorage getFileSystem();

    HttpClient getHttpClient();

    JsonSerializer getJsonSerializer();

    LanguageManager getLanguageManager();

    MetaDataProvider getApiConfig();

    CoroutineDispatchers getCoroutineContexts();

    AdsDatabase getFilesDir();

    JsonSerializer getLocalizationSerializer();
}
