/*
 * Accessor-only view for the logger, event tracker, coroutine scope and ad state provider, offered
 * as getEventStore.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

public interface AdBannerLoadControllerDependencies {

    Logger getLogger();

    AnalyticsTracker getEventTracker();

    CoroutineScope getScope();

    AdStateProvider getEventStore();
}
