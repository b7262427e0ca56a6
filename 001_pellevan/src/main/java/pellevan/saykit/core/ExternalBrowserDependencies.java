/*
 * Accessor-only view of the Android Context together with logging, event tracking and Crashlytics.
 */
package pellevan.saykit.core;

import android.content.Context;

public interface ExternalBrowserDependencies {
    Logger getLogger();

    AnalyticsTracker getAnalyticsTracker();

    CrashlyticsWrapper getCrashlyticsWrapper();

    Context getContext();
}
