package pellevan.saykit.core;

import android.content.Context;

/**
 * Logger, tracking, Crashlytics and the Android Context for InstallerInfo.
 */
public interface InstallerInfoDependencies {
    Logger getLogger();

    AnalyticsTracker getEventTracker();

    CrashlyticsWrapper getCrashReporter();

    Context getContext();
}
