/*
 * Contract for reaching the analytics sink, crash reporter and Android Context together.
 */
package pellevan.saykit.core;

import android.content.Context;

public interface EventContext {
    AnalyticsTracker getEventSink();

    CrashlyticsWrapper getCrashReporter();

    Context getContext();
}
