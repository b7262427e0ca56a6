package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.common.TimeDiffer;

/**
 * Services that the live updates manager reads: live updates interactor, scope, timer, time
 * difference, config holder, tracker and logger.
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
