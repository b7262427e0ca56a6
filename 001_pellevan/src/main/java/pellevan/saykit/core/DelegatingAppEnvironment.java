/*
 * Passes each EventContext lookup (event sink, crash reporter and Context) straight through to the
 * RootComponents it was built with, keeping no state of its own.
 */
package pellevan.saykit.core;

import android.content.Context;

public final class DelegatingAppEnvironment implements EventContext {
    public final EventContext parent;

    public DelegatingAppEnvironment(RootComponents parent) {
        this.parent = parent;
    }

    @Override
    public final AnalyticsTracker getEventSink() {
        return parent.getEventSink();
    }

    @Override
    public final CrashlyticsWrapper getCrashReporter() {
        return parent.getCrashReporter();
    }

    @Override
    public final Context getContext() {
        return parent.getContext();
    }
}
