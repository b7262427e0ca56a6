package pellevan.saykit.core;

import android.content.Context;

/**
 * Dependency view with logging, tracking, crash reporting and an Android Context.
 */
public interface ContextComponents {
    Logger getLogger();

    AnalyticsTracker getEventTracker();

    CrashlyticsWrapper getCrashReporter();

    Context getContext();
}
