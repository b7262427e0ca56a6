/*
 * Turns AppLovin MAX rewarded-ad callbacks into events sent to a producer scope. Each event
 * carries the loader's current AdInfo, or a pre-bid record built from the MaxAd when no current ad
 * is set. Load results and display failures update the loader first, and hiding an ad clears the
 * loader's current ad.
 */
package pellevan.saykit.core;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public final class RewardedPreBiddingListener implements MaxRewardedAdListener {
    public final RewardedPreBiddingLoader loader;
    public final ProducerScope scope;

    public RewardedPreBiddingListener(RewardedPreBiddingLoader loader, ProducerScope scope) {
        this.loader = loader;
        this.scope = scope;
    }

    /**
     * Convenience overload that wraps a coroutine ProducerScope through ProducerScopes.of, so
     * callers can pass the channel scope directly.
     */
    public RewardedPreBiddingListener(RewardedPreBiddingLoader loader, kotlinx.coroutines.channels.ProducerScope scope) {
        this(loader, ProducerScopes.of(scope));
    }

    @Override
    public final void onAdClicked(MaxAd maxAd) {
        Clicked adClicked = new Clicked(maxAd);
        scope.trySend_JP2dKIU(adClicked);
    }

    @Override
    public final void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        // The current ad is read before resetIfNotReady, so the failure event carries the record
        // that was showing even if the reset changes it.
        AdInfo currentAd = this.loader.currentAd;
        DisplayFailed displayFailed = new DisplayFailed(maxError, currentAd == null ? this.loader.createPreBidRecord(maxAd) : currentAd);
        this.loader.resetIfNotReady();
        scope.trySend_JP2dKIU(displayFailed);
    }

    @Override
    public final void onAdDisplayed(MaxAd maxAd) {
        AdInfo currentAd = this.loader.currentAd;
        AdShownEvent impressionEvent = new AdShownEvent(currentAd == null ? this.loader.createPreBidRecord(maxAd) : currentAd, this.loader.showReason);
        scope.trySend_JP2dKIU(impressionEvent);
    }

    @Override
    public final void onAdHidden(MaxAd maxAd) {
        AdInfo currentAd = this.loader.currentAd;
        AdClosedEvent closeEvent = new AdClosedEvent(currentAd == null ? this.loader.createPreBidRecord(maxAd) : currentAd);
        scope.trySend_JP2dKIU(closeEvent);
        // Cleared only after the close event is sent, so that event still reports the ad that was
        // shown. Later callbacks with no current ad fall back to a freshly built pre-bid record.
        this.loader.currentAd = null;
    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError maxError) {
        AdInfo currentAd = this.loader.currentAd;
        // A non-null current ad means a record already exists, so the failure is handed to the
        // loader as a reload failure together with the scope. No LoadFailed event is sent from
        // here in that case.
        if (currentAd != null) {
            this.loader.onAdReloadFailed(this.scope, maxError, currentAd);
        } else {
            this.loader.onAdLoadFailed(maxError);
            LoadFailed loadFailed = new LoadFailed(maxError);
            this.scope.trySend_JP2dKIU(loadFailed);
        }
    }

    @Override
    public final void onAdLoaded(MaxAd maxAd) {
        // The loader is updated first, so the current ad read on the next line reflects this load
        // before the event is built.
        this.loader.onAdLoaded(maxAd);
        AdInfo currentAd = this.loader.currentAd;
        LoadedAdInfo loadedAdInfo = new LoadedAdInfo(currentAd == null ? this.loader.createPreBidRecord(maxAd) : currentAd);
        this.scope.trySend_JP2dKIU(loadedAdInfo);
    }

    @Override
    public final void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        AdInfo currentAd = this.loader.currentAd;
        UserRewarded userRewardedEvent = new UserRewarded(currentAd == null ? this.loader.createPreBidRecord(maxAd) : currentAd);
        this.scope.trySend_JP2dKIU(userRewardedEvent);
    }
}
