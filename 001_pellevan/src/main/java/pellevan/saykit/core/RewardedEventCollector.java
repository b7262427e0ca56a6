package pellevan.saykit.core;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Turns rewarded ad events into state updates and analytics events. Subtypes not listed below do
 * nothing and still return Unit.
 */
public final class RewardedEventCollector implements FlowCollector {

    public static final RewardedEventCollector INSTANCE = new RewardedEventCollector();

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        AdEvent event = (AdEvent) obj;
        Object result;
        if (event instanceof Clicked) {
            // A click only increments the click counter.
            AdsManager.adClicks++;
        } else if (event instanceof DisplayFailed) {
            DisplayFailed displayFailed = (DisplayFailed) event;
            MaxError error = displayFailed.getError();
            AdInfo adInfo = displayFailed.getAdInfo();
            result = AdsManager.INSTANCE.onRewardedShowFailed(error, adInfo, continuation);
            // If the handler suspends, the marker is returned unchanged so the coroutine resumes
            // later.
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
        } else if (event instanceof AdShownEvent) {
            AdShownEvent displayed = (AdShownEvent) event;
            // A suspension marker must be returned as is so this emit resumes when the display
            // handling finishes.
            result = MaxAds.INSTANCE.onRewardedShown(displayed.getAdInfo(), displayed.getReason(), continuation);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
        } else if (event instanceof AdClosedEvent) {
            // As above, a suspended hide handler hands its marker back to the caller.
            result = MaxAds.INSTANCE.onRewardedClosed(((AdClosedEvent) event).getAdInfo(), continuation);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
        } else {
            // Age reported for a reload when there was no previous ad
            int reloadAgeFallback = 0;
            if (event instanceof LoadFailed) {
                // Both flags are set before onLoadFailed runs, so that call sees the failed,
                // not-loading state.
                AdsManager.rewardedFailed = true;
                AdsManager.rewardedLoading = false;
                AdsManager.logger().debug("AdsManager.OnRewardedFailedEvent");
                AdsManager.onLoadFailed();
            } else if (event instanceof LoadedAdInfo) {
                AdInfo adInfo = ((LoadedAdInfo) event).getAdInfo();
                AdCountersImpl counters = AdsManager.getCounters();
                AdFormat format = AdFormat.Rewarded;
                counters.onAdLoaded(format);
                int attemptCount = counters.getRewardedLoadAttempts();
                int loadCount = counters.getRewardedLoadCount();
                ((LiveUpdatesManager) AdsManager.getAdState()).onVideoAdLoaded(format, adInfo, false, attemptCount, loadCount);
                int now = Clock.now();
                String params = MaxAds.INSTANCE.buildAdJson(adInfo.getAd(), false, false, adInfo.getFloor(), adInfo.getFloorExtra(), null, null, null, null,
                        adInfo.getAdUnitType(), adInfo.getPostBiddingCoefficient(), null, null, Integer.valueOf(loadCount), null, null, null);
                // Post-bidding ads use their own load timestamps. Others measure from
                // rewardedLoadStartTime: a start of 500 and a now of 503 gives 3.
                int loadSeconds = adInfo.isPostBidding()
                        ? adInfo.loadSeconds()
                        : now - AdsManager.rewardedLoadStartTime;
                AnalyticsHelper.sendEvent(AdsManager.analytics(), "rewarded_loaded", false, false, null, null, null, loadSeconds, 0, 0, 0, params, null, null, 0);
                // Only waterfall ads, meaning neither pre- nor post-bidding, count here.
                if (!adInfo.isPostBidding() && !adInfo.isPreBidding()) {
                    AdsManager.onWaterfallAdLoaded();
                }
                if (!adInfo.isPostBidding() && !adInfo.isPreBidding()) {
                    int waterfall_check = RemoteConfigManager.config.getRuntime().getWaterfall_check();
                    // The interstitial collector checks 2, 4 and 5 instead, so 4 and 5 report both
                    // formats.
                    if (waterfall_check == 3 || waterfall_check == 4 || waterfall_check == 5) {
                        MaxAds.INSTANCE.reportWaterfall("sk_rewarded_waterfall", adInfo.getAd());
                    }
                }
            } else if (event instanceof RevenuePaid) {
                MaxAd ad = ((RevenuePaid) event).getAd();
                // The revenue goes to the game's rewarded revenue callback. A suspension is
                // forwarded.
                result = AdsManager.INSTANCE.trackRevenue(MaxAds.INSTANCE.buildRevenueJson(ad), continuation);
                if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return result;
                }
            } else if (event instanceof UserRewarded) {
                AdInfo adInfo = ((UserRewarded) event).getAdInfo();
                String params = MaxAds.INSTANCE.buildAdJson(adInfo.getAd(), false, false, adInfo.getFloor(), adInfo.getFloorExtra(), null, null, null, null,
                        adInfo.getAdUnitType(), adInfo.getPostBiddingCoefficient(), null, null, null, null, null, null);
                // The flag is set before the analytics event is sent.
                AdsManager.rewardedReceived = true;
                AnalyticsHelper.sendEvent(AdsManager.analytics(), "rewarded_received", false, false, null, null, null, 0, 0, 0, 0, params, null, null, 0);
            } else if (event instanceof Reloaded) {
                Reloaded reloaded = (Reloaded) event;
                AdInfo oldAdInfo = reloaded.getOldAdInfo();
                AdInfo newAdInfo = reloaded.getNewAdInfo();
                AdCountersImpl counters = AdsManager.getCounters();
                int attemptCount = counters.getRewardedLoadAttempts();
                int loadCount = counters.getRewardedLoadCount();
                AdFormat format = AdFormat.Rewarded;
                ((LiveUpdatesManager) AdsManager.getAdState()).onVideoAdLoaded(format, newAdInfo, true, attemptCount, loadCount);
                String newParams = MaxAds.INSTANCE.buildAdJson(newAdInfo.getAd(), false, false, newAdInfo.getFloor(), newAdInfo.getFloorExtra(), null, null, null, null,
                        newAdInfo.getAdUnitType(), newAdInfo.getPostBiddingCoefficient(), null, null, null, null, null, null);
                // With no previous ad, oldParams is null and the age falls back to
                // reloadAgeFallback.
                String oldParams = oldAdInfo != null
                        ? MaxAds.INSTANCE.buildAdJson(oldAdInfo.getAd(), false, false, oldAdInfo.getFloor(), oldAdInfo.getFloorExtra(), null, null, null, null,
                        oldAdInfo.getAdUnitType(), oldAdInfo.getPostBiddingCoefficient(), null, null, null, null, null, null) : null;
                int oldAdAge = oldAdInfo != null ? oldAdInfo.ageSeconds() : reloadAgeFallback;
                AnalyticsHelper.sendEvent(AdsManager.analytics(), "rewarded_reloaded", false, false, null, null, null, 1, oldAdAge, 0, 0, newParams, oldParams, null, 0);
            } else if (event instanceof ReloadFailed) {
                ReloadFailed reloadFailed = (ReloadFailed) event;
                MaxError error = reloadFailed.getError();
                AdInfo adInfo = reloadFailed.getOldAdInfo();
                // adInfo is read without a null check, so a reload failure must always carry the
                // ad.
                int adAge = adInfo.ageSeconds();
                String params = MaxAds.INSTANCE.buildAdJson(adInfo.getAd(), false, false, adInfo.getFloor(), adInfo.getFloorExtra(), null, null, null, null,
                        adInfo.getAdUnitType(), adInfo.getPostBiddingCoefficient(), null, null, null, null, null, null);
                AnalyticsHelper.sendEvent(AdsManager.analytics(), "rewarded_reload_failed", false, false, null, null, null, 1, adAge, 0, 0, error.toString(), params,
                        null, 0);
            }
        }
        // Every branch that does not suspend ends here with Unit.
        return Unit.INSTANCE;
    }
}
