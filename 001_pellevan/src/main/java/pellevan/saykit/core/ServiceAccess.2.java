package pellevan.saykit.core;

/**
 * Logging, event, crash and Firebase Analytics lookups.
 */
public interface ServiceAccess {
    Logger getLogger();
    
    EventTracker getEventTracker();
    
    CrashReporter getCrashReporter();
    
    FirebaseAnalyticsWrapper getFirebaseAnalytics();
}
