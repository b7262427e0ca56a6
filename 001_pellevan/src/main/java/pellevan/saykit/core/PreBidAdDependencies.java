package pellevan.saykit.core;

import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

/**
 * Supplies the logger, event sink, activity sources, clocks and cache key builder used for timing
 * events.
 */
public interface PreBidAdDependencies {
    Logger getLogger();

    AnalyticsTracker getEventSink();

    ActivitySource getActivitySource();

    CurrentDuration getCurrentDuration();

    TimeDiffer getTimeDiffer();

    CacheKeyBuilder getCacheKeyBuilder();

    ActivitySource getActivityProvider();
}
