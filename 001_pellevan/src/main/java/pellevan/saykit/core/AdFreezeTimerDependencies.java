/*
 * Accessor-only view of nine services: ready state, logger, event tracker, components holder,
 * coroutine scope, current duration, rewarded services, interstitial pool and remote config
 * manager.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.platform.CurrentDuration;

public interface AdFreezeTimerDependencies {
    ReadyStateHolder getReadyState();

    Logger getLogger();

    AnalyticsTracker getEventTracker();

    ComponentsHolder getComponentsHolder();

    CoroutineScope getScope();

    CurrentDuration getCurrentDuration();

    RewardedServices getRewardedServices();

    InterstitialPool getInterstitialPool();

    RemoteConfigManager getRemoteConfigManager();
}
