package pellevan.saykit.core;

import android.content.SharedPreferences;

import kotlinx.coroutines.CoroutineScope;

/**
 * Set of shared services that SDK parts obtain through one object.
 */
public interface SdkComponents {
    SharedPreferences getSharedPreferences();

    EventMarker2 getEventMarker2();

    Logger getLogger();

    AnalyticsTracker getEventTracker();

    CrashlyticsWrapper getCrashlytics();

    CoroutineScope getScope();

    SayKitStorage getStorage();
}
