/*
 * Accessor-only view of a logger, an AnalyticsStateStore and a CoroutineScope.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

public interface GameContextStoreDependencies {
    Logger getLogger();

    AnalyticsStateStore getSettings();

    CoroutineScope getScope();
}
