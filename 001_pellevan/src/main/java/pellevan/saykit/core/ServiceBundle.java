/*
 * Groups tracker, components, logger, ready state and a coroutine scope for services that need
 * them together.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

public interface ServiceBundle {
    AnalyticsTracker getEventTracker();

    ComponentsHolder getComponents();

    Logger getLogger();

    ReadyStateHolder getReadyState();

    CoroutineScope getScope();
}
