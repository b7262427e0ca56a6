package pellevan.saykit.core

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import pellevan.saykit.SayKitRewardedClosedCallback
import pellevan.shared.util.orEmpty

/**
 * Handles the events of one interstitial show. A close or display failure ends it by cancelling
 * scope. clickCount is a shared Ref, so clicks add up across calls and stay visible to whoever
 * passed it in.
 */
internal class InterstitialEventCollector3(private val clickCount: Ref.IntRef, private val rewarded: Boolean, private val rewardedClosedCallback: SayKitRewardedClosedCallback, private val scope: CoroutineScope, private val placement: String, private val tracker: NoFillReason) :
    FlowCollector<LoadResult> {
    override suspend fun emit(value: LoadResult) {
        return handleEvent(value)
    }

    suspend fun handleEvent(event: LoadResult) {
        when (event) {
            is DisplayFailedEvent -> {
                val adInfo = MaxAds.buildAdJson(event.adInfo.ad, true, rewarded, event.adInfo.floor, event.adInfo.floorExtra, timers = AdsManager.sharedFloors, adType = event.adInfo.adUnitType, postBiddingCoefficient = event.adInfo.postBiddingCoefficient)
                val displayErrorDescription = MaxErrorUtils.describeError(event.error)
                AdsManager.currentAdFormat = AdFormat.None
                AdsManager.analytics().sendEvent("interstitial_failed", extra = displayErrorDescription, extra2 = adInfo)
                AdsManager.getAdState().onAdClosed(AdFormat.Interstitial)
                // A failed display always reports the show as not rewarded.
                AdsManager.callRewardedClosedCallback(false, rewardedClosedCallback)
                AdsManager.onInterstitialFinished(event.adInfo.isPostBidding)
                // Cancelling the scope stops further collection, so no event after a failure is
                // handled.
                scope.cancel()
            }
            is AdClosedEvent -> {
                val ad = event.adInfo.ad
                val adInfo2 = MaxAds.buildAdJson(ad, true, rewarded, event.adInfo.floor, event.adInfo.floorExtra, timers = AdsManager.sharedFloors, adType = event.adInfo.adUnitType, postBiddingCoefficient = event.adInfo.postBiddingCoefficient)
                AdsManager.currentAdFormat = AdFormat.None
                AdsManager.lastInterstitialShownTime = Clock.now()
                // The click event is sent only when at least one click was counted, with the total
                // as its value.
                if (clickCount.element > 0) {
                    AdsManager.analytics().sendEvent("interstitial_click", param1 = clickCount.element, extra = adInfo2)
                }
                // Elapsed time since the show started. A start of 1000 and a close at 6500 give
                // 5500.
                val now = Clock.now() - AdsManager.interstitialStartTime
                AdsManager.analytics().sendEvent("interstitial_close", param1 = now, extra = adInfo2)
                AdsManager.getAdState().onAdClosed(AdFormat.Interstitial)
                // The reward threshold is inclusive. With a timeout of 5000, a duration of exactly
                // 5000 earns the reward.
                val rewardEarned = now >= AdsManager.remoteConfigController().config.ads_settings.interstitial_reward_timeout
                if (rewardEarned) {
                    AdsManager.analytics().sendEvent("rewarded_received", param1 = 1, extra = adInfo2)
                }
                AdsManager.callRewardedClosedCallback(rewardEarned, rewardedClosedCallback)
                AdsManager.reportAdClosed("Interstitial", ServiceLocator.currentDateTime.value.value, ad.networkName, ad.creativeId.orEmpty)
                AdsManager.onInterstitialFinished(event.adInfo.isPostBidding)
                // Closing ends this collector. Events after it are not handled.
                scope.cancel()
            }
            is RevenuePaid -> {
                AdsManager.reportRevenue(MaxAds.buildRevenueJson(event.ad))
            }
            is ClickedEvent -> {
                clickCount.element++
            }
            is AdShownEvent -> {
                val counters = AdsManager.getCounters()
                counters.setFormatActive(AdFormat.Interstitial, true)
                val ad2 = event.adInfo.ad
                // This cast throws if the provider is any other implementation.
                val adStateProvider = AdsManager.getAdState() as LiveUpdatesManager
                // floorConfig is read under the provider lock so the four floors come from one
                // consistent snapshot.
                val floorConfig = synchronized(adStateProvider.lock) { adStateProvider.floorConfig }
                val first = floorConfig.first
                // Configured floors in order, or null when none of them is set
                AdsManager.sharedFloors = if (first != null || floorConfig.fourth != null || floorConfig.second != null || floorConfig.third != null) {
                    // Unset floors are dropped and order is kept. A first of 1.0, a missing second
                    // and a third of 3.0 give [1.0, 3.0].
                    listOfNotNull(first, floorConfig.second, floorConfig.third, floorConfig.fourth)
                } else {
                    null
                }
                // Loaded ads of the other ad units
                val activeNetworks = AdsManager.getAdsLoader().collectAds().filter { it.ad.adUnitId != event.adInfo.ad.adUnitId }
                val adInfo3 = MaxAds.buildAdJson(
                    ad2,
                    true,
                    rewarded,
                    event.adInfo.floor,
                    event.adInfo.floorExtra,
                    timers = AdsManager.sharedFloors,
                    adType = event.adInfo.adUnitType,
                    postBiddingCoefficient = event.adInfo.postBiddingCoefficient,
                    ads = activeNetworks,
                    reason = event.reason,
                    loadCount = counters.firstPrefs.value,
                    showCount = counters.secondPrefs.value,
                    loadCountIir = counters.thirdPrefs.value,
                    showCountIir = counters.fifthPrefs.value,
                )
                val json = MaxAds.buildImpressionJson(ad2)
                AdsManager.shownTime = Clock.now()
                // The interstitials shown in place of a rewarded ad this session.
                val impressionIndex = counters.fifthSessionCount
                AdsManager.analytics().sendEvent("interstitial_imp", param1 = impressionIndex, extra = adInfo3, extra2 = placement)
                AdsManager.reportRevenue("i", AdsManager.shownTime, event.adInfo, tracker)
                AdsManager.markPlacementShown(placement)
                // Only impressions with positive revenue are forwarded.
                if (ad2.revenue > 0.0) {
                    AnalyticsEvents.trackAdImpression(ad2.revenue.toFloat(), ad2.networkName, ad2.adUnitId, ad2.format.label)
                }
                AdsManager.sendImpressionJson(json)
                // Marks the interstitial as shown for the lost-interstitial tracking
                val lostTracker = ServiceLocator.interstitialLostTracker.value
                lostTracker.dependencies.logger.debug(message = "[AdInterstitialLostTracker][interstitialShown]")
                lostTracker.isShown = true
                // When the flag is disabled, isShown is still set but tracking is not started.
                if (Flags.isDisabled(flag = lostTracker.dependencies.runtimeConfigManager.config.runtime.disable_interstitial_lost)) {
                    return
                }
                lostTracker.isTracking = true
                lostTracker.shownDuration = lostTracker.dependencies.currentDuration.value
            }
            else -> {}
        }
    }
}
