package pellevan.saykit.core;

/**
 * Logging, event, crash and Firebase Analytics lookups.
 */
public interface ServiceAccess2 {
    Logger getLogger();
    
    AnalyticsTracker getEventTracker();
    
    CrashlyticsWrapper getCrashReporter();
    
    FirebaseAnalyticsWrapper getFirebaseAnalytics();
}
