package pellevan.saykit.core;

import com.applovin.mediation.MaxError;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.reflect.KProperty;
import kotlin.time.Duration;

import kotlinx.coroutines.flow.FlowCollector;

import pellevan.shared.common.TimeDiffer;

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
            MaxAds maxAds = MaxAds.instance;
            AdsManager adsManager = AdsManager.instance;
            AdsManager.interstitialFailed = true;
            AdsManager.interstitialLoading = false;
            AdsManager.onLoadFailed();
        } else if (event instanceof LoadSuccess) {
            MaxAds maxAds = MaxAds.instance;
            AdInfo adInfo = ((LoadSuccess) event).adInfo;
            AdsManager adsManager = AdsManager.instance;
            // onAdLoaded runs before the counters are read, so the attempt and load counts sent
            // below include this load.
            AdCounters counters = AdsManager.getCounters();
            AdFormat format = AdFormat.Interstitial;
            ((AdCountersImpl) counters).onAdLoaded(format);
            IntCell attempts = ((AdCountersImpl) AdsManager.getCounters()).interstitialLoadAttempts;
            KProperty property = AdCountersImpl.$$delegatedProperties[3];
            int attemptCount = attempts.value;
            int loadCount = ((AdCountersImpl) AdsManager.getCounters()).interstitialLoadCount;
            ((LiveUpdatesManager) AdsManager.getStateProvider()).onVideoAdLoaded(format, adInfo, false, attemptCount, loadCount);
            int now = CurrentTime.seconds();
            String params = AdInfoFormatter.format(adInfo.ad, false, false, adInfo.floor, adInfo.floorExtra, null, adInfo.adUnitType,
                    adInfo.postBiddingCoefficient, null, null, Integer.valueOf(attemptCount), Integer.valueOf(loadCount), null, null, 52467);
            // Post-bidding ads carry their own start and end times. Other ads measure from
            // interstitialLoadStartTime in whole seconds: a start of 1000 and a now of 1007 gives
            // 7.
            int loadSeconds = adInfo.isPostBidding()
                    ? (int) Duration.getInWholeSeconds_impl(Duration.minus_LRDsOJo(adInfo.loadEndTime, adInfo.loadStartTime))
                    : now - AdsManager.interstitialLoadStartTime;
            AnalyticsHelper.sendEvent(AdsManager.getTracker(), "interstitial_loaded", false, false, null, null, null, loadSeconds, 0, 0, 0, params, null, null, 7102);
            // Only waterfall ads, meaning neither pre- nor post-bidding, count here.
            if (!adInfo.isPostBidding() && !adInfo.isPreBidding()) {
                AdsManager.onWaterfallAdLoaded();
            }
            if (!adInfo.isPostBidding() && !adInfo.isPreBidding()) {
                ((RemoteConfigSourceImpl) (RemoteConfigSource) ServiceRegistry.remoteConfigLazy.getValue()).getClass();
                int waterfall_check = RemoteConfigState.current.getRuntime().getWaterfall_check();
                // The rewarded collector checks 3, 4 and 5 instead, so 4 and 5 report both
                // formats.
                if (waterfall_check == 2 || waterfall_check == 4 || waterfall_check == 5) {
                    maxAds.reportWaterfall("sk_interstitial_waterfall", adInfo.ad);
                }
            }
        } else if (event instanceof AdReloaded) {
            AdsManager adsManager = AdsManager.instance;
            AdReloaded reloaded = (AdReloaded) event;
            AdInfo oldAdInfo = reloaded.oldAdInfo;
            AdInfo newAdInfo = reloaded.newAdInfo;
            IntCell attempts = ((AdCountersImpl) AdsManager.getCounters()).interstitialLoadAttempts;
            KProperty property = AdCountersImpl.$$delegatedProperties[3];
            int attemptCount = attempts.value;
            int loadCount = ((AdCountersImpl) AdsManager.getCounters()).interstitialLoadCount;
            AdStateProvider stateProvider = AdsManager.getStateProvider();
            AdFormat format = AdFormat.Interstitial;
            ((LiveUpdatesManager) stateProvider).onVideoAdLoaded(format, newAdInfo, true, attemptCount, loadCount);
            String newParams = AdInfoFormatter.format(newAdInfo.ad, false, false, newAdInfo.floor, newAdInfo.floorExtra, null,
                    newAdInfo.adUnitType, newAdInfo.postBiddingCoefficient, null, null, null, null, null, null, 64755);
            // With no previous ad, oldParams is null and the age falls back to reloadAgeFallback.
            String oldParams = oldAdInfo != null
                    ? AdInfoFormatter.format(oldAdInfo.ad, false, false, oldAdInfo.floor, oldAdInfo.floorExtra, null,
                    oldAdInfo.adUnitType, oldAdInfo.postBiddingCoefficient, null, null, null, null, null, null, 64755)
                    : null;
            // This is the time since the old ad finished loading, truncated to whole seconds.
            int oldAdAge = oldAdInfo != null
                    ? (int) Duration.getInWholeSeconds_impl(((TimeDiffer) ServiceRegistry.timeDifferLazy.getValue()).getDiff_wmV0flA(oldAdInfo.loadEndTime))
                    : reloadAgeFallback;
            AnalyticsHelper.sendEvent(AdsManager.getTracker(), "interstitial_reloaded", false, false, null, null, null, 1, oldAdAge, 0, 0, newParams, oldParams, null, 4926);
        } else if (event instanceof ReloadFailedEvent) {
            AdsManager adsManager = AdsManager.instance;
            ReloadFailedEvent reloadFailed = (ReloadFailedEvent) event;
            MaxError error = reloadFailed.error;
            AdInfo adInfo = reloadFailed.adInfo;
            // adInfo is read without a null check, so a reload failure must always carry the ad.
            int adAge = (int) Duration.getInWholeSeconds_impl(((TimeDiffer) ServiceRegistry.timeDifferLazy.getValue()).getDiff_wmV0flA(adInfo.loadEndTime));
            String params = AdInfoFormatter.format(adInfo.ad, false, false, adInfo.floor, adInfo.floorExtra, null, adInfo.adUnitType,
                    adInfo.postBiddingCoefficient, null, null, null, null, null, null, 64755);
            AnalyticsHelper.sendEvent(AdsManager.getTracker(), "interstitial_reload_failed", false, false, null, null, null, 1, adAge, 0, 0, error.toString(), params, null, 4926);
        }
        return Unit.INSTANCE;
    }
}
