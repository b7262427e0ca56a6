/*
 * Dependency view offering logging, event tracking, a coroutine scope, the activity source,
 * current time, a time-difference helper, a scope marker and a cache key builder.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

public interface TrackingComponents {
    Logger getLogger();

    AnalyticsTracker getEventTracker();

    CoroutineScope getScope();

    ActivitySource getActivitySource();

    CurrentDuration getCurrentDuration();

    TimeDiffer getTimeDiffer();

    AdLoadHelper getScopeMarker();

    CacheKeyBuilder getCacheKeyBuilder();
}
