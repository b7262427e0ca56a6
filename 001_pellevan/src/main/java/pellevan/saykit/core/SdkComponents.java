package pellevan.saykit.core;

import pellevan.shared.platform.CurrentDuration;

/**
 * Lookups for shared SDK components: serialization, storage, files, HTTP, clocks, dispatchers and
 * gzip.
 */
public interface SdkComponents {
    JsonSerializer getJsonSerializer();
    
    Placeholder getPlaceholder();
    
    AssetReader getAssets();
    
    FileStorage getFileSystem();
    
    EventTracker getEventTracker();
    
    CrashReporter getCrashReporter();
    
    DelegatingClock getClock();
    
    CoroutineDispatchers getCoroutineContexts();
    
    CurrentDuration getCurrentDuration();
    
    LanguageManagerHolder getLanguageManagerHolder();
    
    HttpClient2 getHttpClient2();
    
    PlaceholderMarker getPlaceholderMarker();
    
    SerializerHolder getSerializerHolder();
    
    SayKitStorage getStorage();
    
    GzipCodec getGzipCodec();
}
