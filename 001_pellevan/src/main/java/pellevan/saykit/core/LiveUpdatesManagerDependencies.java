package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.common.TimeDiffer;

/**
 * Services that the live updates manager reads: scope, timer, time difference, config holder, user
 * store, tracker and logger.
 */
public interface LiveUpdatesManagerDependencies {
    LiveUpdatesClient getLiveUpdatesInteractor();

    CoroutineScope getScope();

    LiveUpdateTimer getLiveUpdateTimer();

    TimeDiffer getTimeDiffer();

    ServicesHolder getServicesHolder();

    AnalyticsTracker getEventTracker();

    Logger getLogger();
}
