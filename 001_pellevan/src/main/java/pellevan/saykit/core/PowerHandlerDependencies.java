/*
 * Logger, event tracker, crash reporter and Android Context, all from RootComponents.
 */
package pellevan.saykit.core;

import android.content.Context;

public interface PowerHandlerDependencies {
    Logger getLogger();

    AnalyticsTracker getEventTracker();

    CrashlyticsWrapper getCrashReporter();

    Context getContext();
}
