/*
 * Handles each rewarded-ad event by updating AdsManager state, sending analytics events, or
 * calling suspend handlers on AdsManager and MaxAds. The loading events mirror the interstitial
 * collector, using rewarded counters, flags and event names. The display, hide, display-failure
 * and revenue events call suspend functions. If one suspends, emit hands the suspension marker
 * back so the collection waits; otherwise it returns Unit. Any event type not listed throws
 * NoWhenBranchMatchedException.
 */
package pellevan.saykit.core;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

public final class RewardedEventCollector implements FlowCollector {

    /**
     * Stateless, so one shared instance serves all collections.
     */
    public static final RewardedEventCollector INSTANCE = new RewardedEventCollector();

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // Values that are not a RewardedAdEvent throw ClassCastException.
        RewardedAdEvent event = (RewardedAdEvent) obj;
        Object result;
        if (event instanceof RewardedClicked) {
            // Only counts the click; no analytics event is sent.
            AdsManager.adClicks++;
        } else if (event instanceof RewardedDisplayFailed) {
            RewardedDisplayFailed displayFailed = (RewardedDisplayFailed) event;
            MaxError error = displayFailed.error;
            AdInfo adInfo = displayFailed.adInfo;
            result = AdsManager.INSTANCE.onRewardedShowFailed(error, adInfo, continuation);
            // The first check turns any finished result into Unit, and the second returns early
            // only when the call suspended.
            if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                result = Unit.INSTANCE;
            }
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
        } else if (event instanceof RewardedDisplayed) {
            MaxAds maxAds = MaxAds.instance;
            RewardedDisplayed displayed = (RewardedDisplayed) event;
            // A suspended display handler returns its marker, and a finished one falls through to
            // the Unit return at the end.
            result = MaxAds.onRewardedDisplayed(maxAds, displayed.adInfo, displayed.showParams, continuation);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
        } else if (event instanceof RewardedHidden) {
            // Follows the same pattern as the display case: only a suspension returns early.
            result = MaxAds.onRewardedHidden(MaxAds.instance, ((RewardedHidden) event).adInfo, continuation);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
        } else {
            // Age reported for a reload when there was no previous ad
            int reloadAgeFallback = 0;
            if (event instanceof RewardedLoadFailed) {
                // Both flags are set before incrementDelay runs, so that call sees the failed,
                // not-loading state.
                AdsManager.rewardedFailed = true;
                AdsManager.rewardedLoading = false;
                ((AndroidLogger) DebugLog.getLogger()).debug("AdsManager.OnRewardedFailedEvent");
                AdsManager.INSTANCE.incrementDelay();
            } else if (event instanceof RewardedLoaded) {
                MaxAds maxAds = MaxAds.instance;
                AdInfo adInfo = ((RewardedLoaded) event).adInfo;
                AdCountersImpl counters = AdsManager.getAdCounters();
                AdFormat format = AdFormat.Rewarded;
                // Updated before the counts are read, so the counts include its update.
                counters.onAdLoaded(format);
                int attemptCount = AdsManager.getAdCounters().getRewardedSessionLoadCount();
                int loadCount = AdsManager.getAdCounters().getRewardedLoadCount();
                ((LiveUpdatesManager) AdsManager.getAdState()).onVideoAdLoaded(format, adInfo, false, attemptCount, loadCount);
                int now = CurrentTime.seconds();
                String params = AdInfoFormatter.format(adInfo.ad, false, false, adInfo.floor, adInfo.floorExtra, null, adInfo.adUnitType,
                        adInfo.postBiddingCoefficient, null, null, Integer.valueOf(attemptCount), Integer.valueOf(loadCount), null, null, 52467);
                // Post-bidding ads use their own load time, while others count from
                // rewardedLoadStartTime; for example, a start at 200 and now at 207 gives 7.
                int loadSeconds = adInfo.isPostBidding()
                        ? adInfo.loadSeconds()
                        : now - AdsManager.rewardedLoadStartTime;
                AnalyticsHelper.sendEvent(AdsManager.analytics(), "rewarded_loaded", false, false, null, null, null, loadSeconds, 0, 0, 0, params, null, null, 7102);
                // Only plain waterfall loads clear the retry delay and may report the waterfall.
                if (!adInfo.isPostBidding() && !adInfo.isPreBidding()) {
                    AdsManager.INSTANCE.cleanDelay();
                }
                if (!adInfo.isPostBidding() && !adInfo.isPreBidding()) {
                    int waterfallCheck = RemoteConfigManager.config.getRuntime().getWaterfall_check();
                    // Values 3, 4 and 5 report rewarded waterfalls, and 4 and 5 also trigger the
                    // interstitial report.
                    if (waterfallCheck == 3 || waterfallCheck == 4 || waterfallCheck == 5) {
                        maxAds.reportWaterfall("sk_rewarded_waterfall", adInfo.ad);
                    }
                }
            } else if (event instanceof RewardedRevenuePaid) {
                MaxAd ad = ((RewardedRevenuePaid) event).ad;
                // The revenue event is built from the raw MaxAd rather than from an AdInfo.
                result = AdsManager.INSTANCE.callRewardedRevenuePaidCallback(MaxAds.createRevenueEvent(ad), continuation);
                if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    result = Unit.INSTANCE;
                }
                if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return result;
                }
            } else if (event instanceof RewardedUserRewarded) {
                MaxAds maxAds = MaxAds.instance;
                AdInfo adInfo = ((RewardedUserRewarded) event).adInfo;
                // The parameters come from MaxAds.formatAdInfo here, not from AdInfoFormatter as
                // in the load branches.
                String params = MaxAds.formatAdInfo(maxAds, adInfo.ad, adInfo.floor, adInfo.floorExtra, null, null, null, adInfo.adUnitType,
                        adInfo.postBiddingCoefficient, 64755);
                // The reward flag is set before the rewarded_received event goes out.
                AdsManager.rewardedReceived = true;
                AnalyticsHelper.sendEvent(AdsManager.analytics(), "rewarded_received", false, false, null, null, null, 0, 0, 0, 0, params, null, null, 6910);
            } else if (event instanceof RewardedReloaded) {
                RewardedReloaded reloaded = (RewardedReloaded) event;
                AdInfo oldAdInfo = reloaded.oldAdInfo;
                AdInfo newAdInfo = reloaded.newAdInfo;
                int attemptCount = AdsManager.getAdCounters().getRewardedSessionLoadCount();
                int loadCount = AdsManager.getAdCounters().getRewardedLoadCount();
                AdStateProvider stateProvider = AdsManager.getAdState();
                AdFormat format = AdFormat.Rewarded;
                ((LiveUpdatesManager) stateProvider).onVideoAdLoaded(format, newAdInfo, true, attemptCount, loadCount);
                String newParams = AdInfoFormatter.format(newAdInfo.ad, false, false, newAdInfo.floor, newAdInfo.floorExtra, null,
                        newAdInfo.adUnitType, newAdInfo.postBiddingCoefficient, null, null, null, null, null, null, 64755);
                String oldParams = oldAdInfo != null
                        ? AdInfoFormatter.format(oldAdInfo.ad, false, false, oldAdInfo.floor, oldAdInfo.floorExtra, null,
                        oldAdInfo.adUnitType, oldAdInfo.postBiddingCoefficient, null, null, null, null, null, null, 64755) : null;
                // With no previous ad, the old parameters are null and the age is 0.
                int oldAdAge = oldAdInfo != null
                        ? oldAdInfo.ageSeconds(ServiceLocator.timeDiffer.getValue())
                        : reloadAgeFallback;
                // Sends 1 and the old ad's age alongside the new and then the old parameters, as
                // the interstitial reload event does.
                AnalyticsHelper.sendEvent(AdsManager.analytics(), "rewarded_reloaded", false, false, null, null, null, 1, oldAdAge, 0, 0, newParams, oldParams, null, 4926);
            } else if (event instanceof RewardedReloadFailed) {
                RewardedReloadFailed reloadFailed = (RewardedReloadFailed) event;
                MaxError error = reloadFailed.error;
                AdInfo adInfo = reloadFailed.adInfo;
                // adInfo is used without a null check, so a reload failure must carry the old ad.
                int adAge = adInfo.ageSeconds(ServiceLocator.timeDiffer.getValue());
                String params = AdInfoFormatter.format(adInfo.ad, false, false, adInfo.floor, adInfo.floorExtra, null, adInfo.adUnitType,
                        adInfo.postBiddingCoefficient, null, null, null, null, null, null, 64755);
                // The error text comes before the ad parameters, as in interstitial_reload_failed.
                AnalyticsHelper.sendEvent(AdsManager.analytics(), "rewarded_reload_failed", false, false, null, null, null, 1, adAge, 0, 0, error.toString(), params,
                        null, 4926);
            } else if (!(event instanceof RewardedLoadStarted)) {
                // A load start needs no action, so only a subtype outside every branch reaches
                // this throw.
                throw new NoWhenBranchMatchedException();
            }
        }
        // Every path that did not suspend ends here with Unit.
        result = Unit.INSTANCE;
        return result;
    }
}
