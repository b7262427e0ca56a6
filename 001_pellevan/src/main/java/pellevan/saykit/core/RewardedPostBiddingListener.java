/*
 * Turns MAX rewarded ad callbacks into events sent on a producer scope with trySend_JP2dKIU, which
 * does not suspend, while keeping the loader's cached AdInfo in step. Most callbacks take the
 * loader's cached adInfo, falling back to toAdInfo on the MaxAd when nothing is cached. Load
 * results reach the loader before any event is built. A hide or display failure clears the cached
 * state after its event is built.
 */
package pellevan.saykit.core;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public final class RewardedPostBiddingListener implements MaxRewardedAdListener {
    public final RewardedPostBiddingLoader adapter;
    public final ProducerScope scope;

    public RewardedPostBiddingListener(RewardedPostBiddingLoader adapter, ProducerScope scope) {
        this.adapter = adapter;
        this.scope = scope;
    }

    /**
     * This secondary constructor adapts a kotlinx ProducerScope to the local ProducerScope type
     * through ProducerScopes.of.
     */
    public RewardedPostBiddingListener(RewardedPostBiddingLoader adapter, kotlinx.coroutines.channels.ProducerScope scope) {
        this(adapter, ProducerScopes.of(scope));
    }

    @Override
    public final void onAdClicked(MaxAd ad) {
        ProducerScope producerScope = scope;
        // Clicks carry the raw MaxAd rather than an AdInfo, so no cached lookup is done.
        producerScope.trySend_JP2dKIU(new Clicked(ad));
    }

    @Override
    public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
        RewardedPostBiddingLoader rewardedPostBiddingLoader = adapter;
        AdInfo adInfo = rewardedPostBiddingLoader.adInfo;
        if (adInfo == null) {
            adInfo = rewardedPostBiddingLoader.toAdInfo(ad);
        }
        // The event is built before clearAd runs, so it carries the info from before the ad was
        // dropped.
        DisplayFailed displayFailed = new DisplayFailed(error, adInfo);
        adapter.clearAd();
        ProducerScope producerScope = scope;
        producerScope.trySend_JP2dKIU(displayFailed);
    }

    @Override
    public final void onAdDisplayed(MaxAd ad) {
        RewardedPostBiddingLoader rewardedPostBiddingLoader = adapter;
        AdInfo adInfo = rewardedPostBiddingLoader.adInfo;
        if (adInfo == null) {
            adInfo = rewardedPostBiddingLoader.toAdInfo(ad);
        }
        // Whatever showReason the loader holds when this callback fires is attached to the event.
        AdShownEvent adDisplayed = new AdShownEvent(adInfo, adapter.showReason);
        ProducerScope producerScope = scope;
        producerScope.trySend_JP2dKIU(adDisplayed);
    }

    @Override
    public final void onAdHidden(MaxAd ad) {
        RewardedPostBiddingLoader rewardedPostBiddingLoader = adapter;
        AdInfo adInfo = rewardedPostBiddingLoader.adInfo;
        if (adInfo == null) {
            adInfo = rewardedPostBiddingLoader.toAdInfo(ad);
        }
        AdClosedEvent adHidden = new AdClosedEvent(adInfo);
        ProducerScope producerScope = scope;
        producerScope.trySend_JP2dKIU(adHidden);
        // Clearing adInfo after the event is sent means the next load failure takes the first-load
        // branch of onAdLoadFailed, not the reload branch.
        adapter.adInfo = null;
    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError error) {
        RewardedPostBiddingLoader rewardedPostBiddingLoader = adapter;
        AdInfo adInfo = rewardedPostBiddingLoader.adInfo;
        ProducerScope producerScope = scope;
        // A non-null cached adInfo sends the failure to onAdReloadFailed along with the scope,
        // leaving any event to the loader. With nothing cached, the loader records the failure and
        // a LoadFailed event goes out here.
        if (adInfo != null) {
            rewardedPostBiddingLoader.onAdReloadFailed(producerScope, error, adInfo);
        } else {
            rewardedPostBiddingLoader.onAdLoadFailed(error);
            LoadFailed loadFailed = new LoadFailed(error);
            producerScope.trySend_JP2dKIU(loadFailed);
        }
    }

    @Override
    public final void onAdLoaded(MaxAd ad) {
        RewardedPostBiddingLoader rewardedPostBiddingLoader = adapter;
        // The loader's onAdLoaded runs before adInfo is read, so the event uses whatever AdInfo
        // the loader now caches; toAdInfo is only the fallback.
        rewardedPostBiddingLoader.onAdLoaded(ad);
        AdInfo adInfo = rewardedPostBiddingLoader.adInfo;
        if (adInfo == null) {
            adInfo = rewardedPostBiddingLoader.toAdInfo(ad);
        }
        LoadedAdInfo loadedAdInfo = new LoadedAdInfo(adInfo);
        ProducerScope producerScope = scope;
        producerScope.trySend_JP2dKIU(loadedAdInfo);
    }

    @Override
    public final void onUserRewarded(MaxAd ad, MaxReward reward) {
        RewardedPostBiddingLoader rewardedPostBiddingLoader = adapter;
        AdInfo adInfo = rewardedPostBiddingLoader.adInfo;
        if (adInfo == null) {
            adInfo = rewardedPostBiddingLoader.toAdInfo(ad);
        }
        // Only the ad info goes into the event; the MaxReward argument is not included.
        UserRewarded userRewardedEvent = new UserRewarded(adInfo);
        ProducerScope producerScope = scope;
        producerScope.trySend_JP2dKIU(userRewardedEvent);
    }
}
