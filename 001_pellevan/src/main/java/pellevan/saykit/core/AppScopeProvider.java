/*
 * Dependency view bundling runtime state, logger, event tracker, crash reporter, settings store
 * and a coroutine scope.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

public interface AppScopeProvider {
    ReviewFlowLauncher getRuntimeState();

    Logger getLogger();

    AnalyticsTracker getEventTracker();

    CrashlyticsWrapper getCrashReporter();

    AnalyticsStateStore getSettings();

    CoroutineScope getScope();
}
