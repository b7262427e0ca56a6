package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

/**
 * Dependency view for logging, tracking, runtime config and a coroutine scope.
 */
public interface VolumeTrackingDependencies {

    Logger getLogger();

    AnalyticsTracker getEventSink();

    ComponentsHolder getRuntimeConfig();

    CoroutineScope getScope();
}
