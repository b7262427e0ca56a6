/*
 * The interface holds accessors only and needs no call order. Each getter returns a component that
 * the implementation owns, whether or not repeated calls give the same object.
 */
package pellevan.saykit.core;

import android.content.SharedPreferences;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.platform.CurrentDuration;

/**
 * Lookups for shared SDK components: serialization, storage, files, HTTP, clocks, dispatchers,
 * gzip, preferences, logging, crash reporting and the coroutine scope.
 */
public interface MigrationManagerDependencies {
    
    Placeholder getPlaceholder();
    
    AssetReader getAssets();
    
    FileStorage getFileSystem();
    
    AnalyticsTracker getEventTracker();
    
    /**
     * Both this getter and getCrashlytics return a CrashlyticsWrapper. Nothing here says whether
     * they are the same object.
     */
    CrashlyticsWrapper getCrashReporter();
    
    DelegatingClock getDelegatingClock();
    
    CoroutineDispatchers getCoroutineContexts();
    
    CurrentDuration getCurrentDuration();
    
    LanguageManagerHolder getLanguageManagerHolder();
    
    JsonPostClient getJsonPostClient();
    
    PlaceholderMarker getPlaceholderMarker();
    
    GsonSerializer getSerializerHolder();
    
    SayKitStorage getFileLocations();

    /**
     * The raw Android SharedPreferences are exposed alongside PrefsDirectorySource and the
     * file-location accessors.
     */
    SharedPreferences getPreferences();

    PrefsDirectorySource getPrefsDirectorySource();

    Logger getLogger();

    CrashlyticsWrapper getCrashlytics();

    CoroutineScope getScope();

    StorageConfig getStorageConfig();
}
