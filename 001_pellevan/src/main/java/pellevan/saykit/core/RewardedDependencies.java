/*
 * Services the rewarded ad flow draws from one place: loaders, scope, activity, logging, remote
 * config, analytics, timing and ad state. getAdStateProvider and getAdStateStore share one return
 * type, but nothing here requires them to return the same object.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

public interface RewardedDependencies {
    AdLoadHelper getAmazonLoader();
    
    RewardedPreBidder getPreBiddingLoader();
    
    CoroutineScope getScope();
    
    ActivitySource getActivityProvider();
    
    Logger getLogger();
    
    RemoteConfigManager getRemoteConfig();
    
    AnalyticsTracker getAnalytics();
    
    CurrentDuration getCurrentDuration();
    
    CacheKeyBuilder getAdUnitResolver();
    
    ExtendedListener getPostBiddingLoader();
    
    AdStateProvider getAdStateProvider();
    
    TimeDiffer getTimeDiffer();
    
    AdStateProvider getAdStateStore();
}
