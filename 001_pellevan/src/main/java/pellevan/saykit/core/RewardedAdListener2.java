package pellevan.saykit.core;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import kotlinx.coroutines.channels.ProducerScope;

/**
 * Turns MAX rewarded callbacks into events on the producer channel. offer never blocks, and its
 * result is ignored, so an event is lost if the channel is closed or full.
 */
public final class RewardedAdListener2 implements MaxRewardedAdListener {
    public final RewardedPostBiddingLoader adapter;
    public final ProducerScope scope;

    public RewardedAdListener2(RewardedPostBiddingLoader adapter, ProducerScope scope) {
        this.adapter = adapter;
        this.scope = scope;
    }

    @Override
    public final void onAdClicked(MaxAd ad) {
        ProducerScope producerScope = scope;
        producerScope.offer(new Clicked(ad));
    }

    @Override
    public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
        RewardedPostBiddingLoader rewardedPostBiddingLoader = adapter;
        // Prefers the ad info the loader already tracks, and builds one from the MaxAd only when
        // none is tracked.
        AdInfo adInfo = rewardedPostBiddingLoader.getLoadedAd();
        if (adInfo == null) {
            adInfo = rewardedPostBiddingLoader.toAdInfo(ad);
        }
        // The event is built before clearAd runs, so it carries the info from before
        // the failure was handled.
        DisplayFailed displayFailed = new DisplayFailed(error, adInfo);
        adapter.clearAd();
        ProducerScope producerScope = scope;
        producerScope.offer(displayFailed);
    }

    @Override
    public final void onAdDisplayed(MaxAd ad) {
        RewardedPostBiddingLoader rewardedPostBiddingLoader = adapter;
        AdInfo adInfo = rewardedPostBiddingLoader.getLoadedAd();
        if (adInfo == null) {
            adInfo = rewardedPostBiddingLoader.toAdInfo(ad);
        }
        AdShownEvent adDisplayed = new AdShownEvent(adInfo, adapter.getShowData());
        ProducerScope producerScope = scope;
        producerScope.offer(adDisplayed);
    }

    @Override
    public final void onAdHidden(MaxAd ad) {
        RewardedPostBiddingLoader rewardedPostBiddingLoader = adapter;
        AdInfo adInfo = rewardedPostBiddingLoader.getLoadedAd();
        if (adInfo == null) {
            adInfo = rewardedPostBiddingLoader.toAdInfo(ad);
        }
        AdClosedEvent adHidden = new AdClosedEvent(adInfo);
        ProducerScope producerScope = scope;
        producerScope.offer(adHidden);
        // Cleared only after sending, so the hidden event still carries the info and the next load
        // starts with none tracked.
        adapter.clearAd();
    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError error) {
        RewardedPostBiddingLoader rewardedPostBiddingLoader = adapter;
        AdInfo adInfo = rewardedPostBiddingLoader.getLoadedAd();
        MaxError error2 = error;
        ProducerScope producerScope = scope;
        // A tracked ad info means an ad is already current, so the failure goes to the loader as a
        // reload failure and no LoadFailed is sent.
        if (adInfo != null) {
            rewardedPostBiddingLoader.onAdReloadFailed(producerScope, error2, adInfo);
        } else {
            rewardedPostBiddingLoader.onAdLoadFailed(error2);
            LoadFailed loadFailed = new LoadFailed(error2);
            producerScope.offer(loadFailed);
        }
    }

    @Override
    public final void onAdLoaded(MaxAd ad) {
        RewardedPostBiddingLoader rewardedPostBiddingLoader = adapter;
        // Runs first so that the loaded ad read below is the one that just loaded.
        rewardedPostBiddingLoader.onAdLoaded(ad);
        AdInfo adInfo = rewardedPostBiddingLoader.getLoadedAd();
        if (adInfo == null) {
            adInfo = rewardedPostBiddingLoader.toAdInfo(ad);
        }
        LoadedAdInfo loadedAdInfo = new LoadedAdInfo(adInfo);
        ProducerScope producerScope = scope;
        producerScope.offer(loadedAdInfo);
    }

    @Override
    public final void onUserRewarded(MaxAd ad, MaxReward reward) {
        RewardedPostBiddingLoader rewardedPostBiddingLoader = adapter;
        AdInfo adInfo = rewardedPostBiddingLoader.getLoadedAd();
        if (adInfo == null) {
            adInfo = rewardedPostBiddingLoader.toAdInfo(ad);
        }
        UserRewarded userRewardedEvent = new UserRewarded(adInfo);
        ProducerScope producerScope = scope;
        producerScope.offer(userRewardedEvent);
    }
}
