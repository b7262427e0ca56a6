package pellevan.saykit.core;

import com.applovin.mediation.MaxError;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Turns interstitial ad events into state updates and analytics events. The cast means obj must be
 * an InterstitialAdEvent. Subtypes not listed below do nothing and still return Unit.
 */
public final class InterstitialEventCollector5 implements FlowCollector {

    public static final InterstitialEventCollector5 INSTANCE = new InterstitialEventCollector5();

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        InterstitialAdEvent event = (InterstitialAdEvent) obj;
        // Age reported for a reload when there was no previous ad
        int reloadAgeFallback = 0;
        // Both flags are set before onLoadFailed runs, so that call sees the failed, not-loading
        // state.
        if (event instanceof LoadFailed) {
            AdsManager.interstitialFailed = true;
            AdsManager.interstitialLoading = false;
            AdsManager.onLoadFailed();
        } else if (event instanceof LoadedAdInfo) {
            AdInfo adInfo = ((LoadedAdInfo) event).getAdInfo();
            // onAdLoaded runs before the counters are read, so the attempt and load counts sent
            // below include this load.
            AdCountersImpl counters = AdsManager.getCounters();
            AdFormat format = AdFormat.Interstitial;
            counters.onAdLoaded(format);
            int attemptCount = counters.getInterstitialLoadAttempts();
            int loadCount = counters.getInterstitialLoadCount();
            ((LiveUpdatesManager) AdsManager.getAdState()).onVideoAdLoaded(format, adInfo, false, attemptCount, loadCount);
            int now = Clock.now();
            String params = MaxAds.INSTANCE.buildAdJson(adInfo.getAd(), false, false, adInfo.getFloor(), adInfo.getFloorExtra(), null, null, null, null,
                    adInfo.getAdUnitType(), adInfo.getPostBiddingCoefficient(), null, null, Integer.valueOf(loadCount), null, null, null);
            // Post-bidding ads carry their own start and end times. Other ads measure from
            // interstitialLoadStartTime in whole seconds: a start of 1000 and a now of 1007 gives
            // 7.
            int loadSeconds = adInfo.isPostBidding()
                    ? adInfo.loadSeconds()
                    : now - AdsManager.interstitialLoadStartTime;
            AnalyticsHelper.sendEvent(AdsManager.analytics(), "interstitial_loaded", false, false, null, null, null, loadSeconds, 0, 0, 0, params, null, null, 0);
            // Only waterfall ads, meaning neither pre- nor post-bidding, count here.
            if (!adInfo.isPostBidding() && !adInfo.isPreBidding()) {
                AdsManager.onWaterfallAdLoaded();
            }
            if (!adInfo.isPostBidding() && !adInfo.isPreBidding()) {
                int waterfall_check = AdsManager.remoteConfigController().getConfig().getRuntime().getWaterfall_check();
                // The rewarded collector checks 3, 4 and 5 instead, so 4 and 5 report both
                // formats.
                if (waterfall_check == 2 || waterfall_check == 4 || waterfall_check == 5) {
                    MaxAds.INSTANCE.reportWaterfall("sk_interstitial_waterfall", adInfo.getAd());
                }
            }
        } else if (event instanceof Reloaded) {
            Reloaded reloaded = (Reloaded) event;
            AdInfo oldAdInfo = reloaded.getOldAdInfo();
            AdInfo newAdInfo = reloaded.getNewAdInfo();
            AdCountersImpl counters = AdsManager.getCounters();
            int attemptCount = counters.getInterstitialLoadAttempts();
            int loadCount = counters.getInterstitialLoadCount();
            AdFormat format = AdFormat.Interstitial;
            ((LiveUpdatesManager) AdsManager.getAdState()).onVideoAdLoaded(format, newAdInfo, true, attemptCount, loadCount);
            String newParams = MaxAds.INSTANCE.buildAdJson(newAdInfo.getAd(), false, false, newAdInfo.getFloor(), newAdInfo.getFloorExtra(), null, null, null, null,
                    newAdInfo.getAdUnitType(), newAdInfo.getPostBiddingCoefficient(), null, null, null, null, null, null);
            // With no previous ad, oldParams is null and the age falls back to reloadAgeFallback.
            String oldParams = oldAdInfo != null
                    ? MaxAds.INSTANCE.buildAdJson(oldAdInfo.getAd(), false, false, oldAdInfo.getFloor(), oldAdInfo.getFloorExtra(), null, null, null, null,
                    oldAdInfo.getAdUnitType(), oldAdInfo.getPostBiddingCoefficient(), null, null, null, null, null, null)
                    : null;
            // This is the time since the old ad finished loading, truncated to whole seconds.
            int oldAdAge = oldAdInfo != null ? oldAdInfo.ageSeconds(ServiceLocator.timeDiffer.getValue()) : reloadAgeFallback;
            AnalyticsHelper.sendEvent(AdsManager.analytics(), "interstitial_reloaded", false, false, null, null, null, 1, oldAdAge, 0, 0, newParams, oldParams, null, 0);
        } else if (event instanceof ReloadFailed) {
            ReloadFailed reloadFailed = (ReloadFailed) event;
            MaxError error = reloadFailed.getError();
            AdInfo adInfo = reloadFailed.getOldAdInfo();
            // adInfo is read without a null check, so a reload failure must always carry the ad.
            int adAge = adInfo.ageSeconds(ServiceLocator.timeDiffer.getValue());
            String params = MaxAds.INSTANCE.buildAdJson(adInfo.getAd(), false, false, adInfo.getFloor(), adInfo.getFloorExtra(), null, null, null, null,
                    adInfo.getAdUnitType(), adInfo.getPostBiddingCoefficient(), null, null, null, null, null, null);
            AnalyticsHelper.sendEvent(AdsManager.analytics(), "interstitial_reload_failed", false, false, null, null, null, 1, adAge, 0, 0, error.toString(), params, null, 0);
        }
        return Unit.INSTANCE;
    }
}
