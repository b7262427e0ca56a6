package pellevan.saykit.core;

import android.content.Context;

/**
 * Dependency view with logging, tracking, crash reporting and an Android Context.
 */
public interface ContextComponents {
    Logger getLogger();

    AnalyticsTracker getAnalyticsTracker();

    CrashlyticsWrapper getCrashlyticsWrapper();

    Context getContext();
}
