/*
 * Services the interstitial waterfall reads, among them the pre-bidding, post-bidding and Amazon
 * loaders, the clocks, the live updates and the coroutine scope. RootComponents extends this view,
 * so the one root object answers every getter here.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

public interface InterstitialWaterfallDependencies {
   RemoteConfigManager getRemoteConfigRepository();

   BaseListener getInterstitialPostBiddingLoader();

   Logger getLogger();

   AnalyticsTracker getEventTracker();

   ComponentsHolder getComponentsHolder();

   CoroutineScope getScope();

   ActivitySource getActivityProvider();

   CurrentDuration getCurrentDuration();

   TimeDiffer getTimeDiffer();

   AdStateProvider getLiveUpdates();

   SwitchableContract getInterstitialPreBiddingLoader();

   AdLoadHelper getAmazonLoader();

   CacheKeyBuilder getCacheKeyBuilder();
}
