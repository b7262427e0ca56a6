/*
 * Logger, event tracker, Crashlytics wrapper and Firebase Analytics wrapper lookups.
 */
package pellevan.saykit.core;

public interface AnalyticsComponents {
    Logger getLogger();
    
    AnalyticsTracker getEventTracker();
    
    CrashlyticsWrapper getCrashlytics();
    
    FirebaseAnalyticsWrapper getFirebaseAnalytics();
}
