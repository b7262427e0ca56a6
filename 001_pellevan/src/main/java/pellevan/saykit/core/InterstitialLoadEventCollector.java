/*
 * Reacts to interstitial load-lifecycle events by updating shared AdsManager flags, counters and
 * live-update state, and by sending analytics events. A load failure marks the format failed and
 * grows the retry delay. A successful load updates the counters and reports its load time, and for
 * plain waterfall loads it also clears the delay and may report the waterfall. Reloads and reload
 * failures send the ad parameters together with the old ad's age. Because every path returns Unit,
 * emit never suspends.
 */
package pellevan.saykit.core;

import com.applovin.mediation.MaxError;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;


/**
 * Turns interstitial ad events into state updates and analytics events. The cast means obj must be
 * an AdEvent. Subtypes not listed below do nothing and still return Unit.
 */
public final class InterstitialLoadEventCollector implements FlowCollector {

    /**
     * Holds no fields, so one shared instance serves every collection.
     */
    public static final InterstitialLoadEventCollector INSTANCE = new InterstitialLoadEventCollector();

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // Any value that is not an AdEvent throws ClassCastException here.
        AdEvent event = (AdEvent) obj;
        // Age reported for a reload when there was no previous ad
        int reloadAgeFallback = 0;
        // Both flags are set before incrementDelay runs, so that call sees the failed, not-loading
        // state.
        if (event instanceof LoadFailed) {
            AdsManager.interstitialFailed = true;
            AdsManager.interstitialLoading = false;
            AdsManager.INSTANCE.incrementDelay();
        } else if (event instanceof LoadedAdInfo) {
            MaxAds maxAds = MaxAds.instance;
            AdInfo adInfo = ((LoadedAdInfo) event).getAdInfo();
            AdCountersImpl counters = AdsManager.getAdCounters();
            AdFormat format = AdFormat.Interstitial;
            // Runs before the two counts are read, so they include whatever onAdLoaded updates.
            counters.onAdLoaded(format);
            int attemptCount = AdsManager.getAdCounters().getInterstitialSessionLoadCount();
            int loadCount = AdsManager.getAdCounters().getInterstitialLoadCount();
            ((LiveUpdatesManager) AdsManager.getAdState()).onVideoAdLoaded(format, adInfo, false, attemptCount, loadCount);
            int now = CurrentTime.seconds();
            String params = AdInfoFormatter.format(adInfo.ad, false, false, adInfo.floor, adInfo.floorExtra, null, adInfo.adUnitType,
                    adInfo.postBiddingCoefficient, null, null, Integer.valueOf(attemptCount), Integer.valueOf(loadCount), null, null, 52467);
            // Post-bidding ads report their own load time, while others use the seconds since
            // interstitialLoadStartTime; for example, a start at 100 and now at 112 gives 12.
            int loadSeconds = adInfo.isPostBidding()
                    ? adInfo.loadSeconds()
                    : now - AdsManager.interstitialLoadStartTime;
            AnalyticsHelper.sendEvent(AdsManager.analytics(), "interstitial_loaded", false, false, null, null, null, loadSeconds, 0, 0, 0, params, null, null, 7102);
            // Only plain waterfall loads, which are neither pre- nor post-bidding, clear the retry
            // delay or reach the waterfall report below.
            if (!adInfo.isPostBidding() && !adInfo.isPreBidding()) {
                AdsManager.INSTANCE.cleanDelay();
            }
            if (!adInfo.isPostBidding() && !adInfo.isPreBidding()) {
                int waterfallCheck = RemoteConfigManager.config.getRuntime().getWaterfall_check();
                // Values 2, 4 and 5 report interstitials, and the rewarded collector uses 3, 4 and
                // 5, so 4 and 5 report both formats.
                if (waterfallCheck == 2 || waterfallCheck == 4 || waterfallCheck == 5) {
                    maxAds.reportWaterfall("sk_interstitial_waterfall", adInfo.ad);
                }
            }
        } else if (event instanceof Reloaded) {
            Reloaded reloaded = (Reloaded) event;
            AdInfo oldAdInfo = reloaded.getOldAdInfo();
            AdInfo newAdInfo = reloaded.getNewAdInfo();
            int attemptCount = AdsManager.getAdCounters().getInterstitialSessionLoadCount();
            int loadCount = AdsManager.getAdCounters().getInterstitialLoadCount();
            AdStateProvider stateProvider = AdsManager.getAdState();
            AdFormat format = AdFormat.Interstitial;
            ((LiveUpdatesManager) stateProvider).onVideoAdLoaded(format, newAdInfo, true, attemptCount, loadCount);
            String newParams = AdInfoFormatter.format(newAdInfo.ad, false, false, newAdInfo.floor, newAdInfo.floorExtra, null,
                    newAdInfo.adUnitType, newAdInfo.postBiddingCoefficient, null, null, null, null, null, null, 64755);
            String oldParams = oldAdInfo != null
                    ? AdInfoFormatter.format(oldAdInfo.ad, false, false, oldAdInfo.floor, oldAdInfo.floorExtra, null,
                    oldAdInfo.adUnitType, oldAdInfo.postBiddingCoefficient, null, null, null, null, null, null, 64755)
                    : null;
            // With no previous ad, the old parameters are null and the age falls back to 0.
            int oldAdAge = oldAdInfo != null
                    ? oldAdInfo.ageSeconds(ServiceLocator.timeDiffer.getValue())
                    : reloadAgeFallback;
            AnalyticsHelper.sendEvent(AdsManager.analytics(), "interstitial_reloaded", false, false, null, null, null, 1, oldAdAge, 0, 0, newParams, oldParams, null, 4926);
        } else if (event instanceof ReloadFailed) {
            ReloadFailed reloadFailed = (ReloadFailed) event;
            MaxError error = reloadFailed.getError();
            AdInfo adInfo = reloadFailed.getOldAdInfo();
            // The old ad info is read without a null check, so a ReloadFailed event must carry
            // one.
            int adAge = adInfo.ageSeconds(ServiceLocator.timeDiffer.getValue());
            String params = AdInfoFormatter.format(adInfo.ad, false, false, adInfo.floor, adInfo.floorExtra, null, adInfo.adUnitType,
                    adInfo.postBiddingCoefficient, null, null, null, null, null, null, 64755);
            // The error text takes the slot where the reloaded event sends new parameters, and the
            // ad parameters follow it.
            AnalyticsHelper.sendEvent(AdsManager.analytics(), "interstitial_reload_failed", false, false, null, null, null, 1, adAge, 0, 0, error.toString(), params, null, 4926);
        }
        return Unit.INSTANCE;
    }
}
