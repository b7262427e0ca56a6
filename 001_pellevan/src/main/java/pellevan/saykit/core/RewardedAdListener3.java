package pellevan.saykit.core;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import kotlinx.coroutines.channels.ProducerScope;

/**
 * Forwards MAX rewarded callbacks as events into the producer channel. Each event carries
 * loader.currentAd, or a pre-bid record built from the callback's ad when currentAd is null.
 * offer never suspends, so an event is dropped if the channel is closed or full.
 */
public final class RewardedAdListener3 implements MaxRewardedAdListener {
    public final RewardedPreBiddingLoader loader;
    public final ProducerScope scope;

    public RewardedAdListener3(RewardedPreBiddingLoader rewardedPreBiddingLoader, ProducerScope producerScope) {
        this.loader = rewardedPreBiddingLoader;
        this.scope = producerScope;
    }

    @Override
    public final void onAdClicked(MaxAd maxAd) {
        Clicked adClicked = new Clicked(maxAd);
        scope.offer(adClicked);
    }

    @Override
    public final void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        AdInfo currentAd = this.loader.getCurrentAd();
        DisplayFailed displayFailed = new DisplayFailed(maxError, currentAd == null ? this.loader.createPreBidRecord(maxAd) : currentAd);
        this.loader.resetIfNotReady();
        scope.offer(displayFailed);
    }

    @Override
    public final void onAdDisplayed(MaxAd maxAd) {
        AdInfo currentAd = this.loader.getCurrentAd();
        AdShownEvent impressionEvent = new AdShownEvent(currentAd == null ? this.loader.createPreBidRecord(maxAd) : currentAd, this.loader.getLastShowParams());
        scope.offer(impressionEvent);
    }

    @Override
    public final void onAdHidden(MaxAd maxAd) {
        AdInfo currentAd = this.loader.getCurrentAd();
        AdClosedEvent closeEvent = new AdClosedEvent(currentAd == null ? this.loader.createPreBidRecord(maxAd) : currentAd);
        scope.offer(closeEvent);
        // currentAd is cleared only after the hidden event has been built and sent, so that event
        // still carries the shown ad.
        this.loader.setCurrentAd(null);
    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError maxError) {
        AdInfo currentAd = this.loader.getCurrentAd();
        // When an ad is already tracked, a load failure is reported as a reload failure for that
        // ad rather than a plain load failure.
        if (currentAd != null) {
            this.loader.onAdReloadFailed(this.scope, maxError, currentAd);
        } else {
            this.loader.onAdLoadFailed(maxError);
            LoadFailed loadFailed = new LoadFailed(maxError);
            this.scope.offer(loadFailed);
        }
    }

    @Override
    public final void onAdLoaded(MaxAd maxAd) {
        // The loader is updated before currentAd is read, so the event reflects whatever state the
        // loader sets for this ad.
        this.loader.onAdLoaded(maxAd);
        AdInfo currentAd = this.loader.getCurrentAd();
        LoadedAdInfo loadedAdInfo = new LoadedAdInfo(currentAd == null ? this.loader.createPreBidRecord(maxAd) : currentAd);
        this.scope.offer(loadedAdInfo);
    }

    @Override
    public final void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        AdInfo currentAd = this.loader.getCurrentAd();
        UserRewarded userRewardedEvent = new UserRewarded(currentAd == null ? this.loader.createPreBidRecord(maxAd) : currentAd);
        this.scope.offer(userRewardedEvent);
    }
}
