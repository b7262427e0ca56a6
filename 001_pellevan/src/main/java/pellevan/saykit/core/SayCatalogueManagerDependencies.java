package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

/**
 * Dependency view for app-wide services: logging, scope and dispatchers, HTTP, callback registry,
 * tracking and crash reporting.
 */
public interface SayCatalogueManagerDependencies {
    Logger getLogger();

    CoroutineScope getScope();

    AnalyticsTracker getEventTracker();

    ComponentsHolder getRuntimeConfig();

    CrashlyticsWrapper getCrashReporter();

    CoroutineDispatchers getCoroutineContexts();

    JsonPostClient getJsonPostClient();

    CallbackRegistry getCallbackRegistry();

    CatalogueUrlFactory getCatalogueUrlFactory();
}
