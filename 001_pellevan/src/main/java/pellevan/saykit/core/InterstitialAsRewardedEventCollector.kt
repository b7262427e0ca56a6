/*
 * Turns the ad events of an interstitial shown in place of a rewarded ad into analytics, callbacks
 * and shared AdsManager state. The shown event counts the show, snapshots the frequency caps into
 * sharedFloors, records the start time and marks the placement and the lost-interstitial tracker,
 * while clicks only bump the shared counter. A close or a failed display ends the show: it resets
 * the current format, reports, decides the reward, calls the rewarded-closed callback, queues the
 * next fetch and cancels the scope. Revenue events go straight to their callback, and any other
 * event is ignored.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package pellevan.saykit.core

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import pellevan.saykit.SayKitRewardedClosedCallback
import pellevan.shared.util.orEmpty

/**
 * clickCount is a mutable Ref shared with the creator, so the clicks counted here stay readable
 * outside this collector; placement goes with the impression event and is marked shown, and
 * tracker is passed on to reportRevenue.
 */
class InterstitialAsRewardedEventCollector(private val clickCount: Ref.IntRef, private val rewarded: Boolean, private val rewardedClosedCallback: SayKitRewardedClosedCallback, private val scope: CoroutineScope, private val placement: String, private val tracker: InterstitialReason) :
    FlowCollector<AdEvent> {
    override suspend fun emit(value: AdEvent) {
        return handleEvent(value)
    }

    suspend fun handleEvent(event: AdEvent) {
        when (event) {
            is DisplayFailed -> {
                val adInfo = AdInfoFormatter.adInfoFrom(event.adInfo.ad, true, rewarded, event.adInfo.floor, event.adInfo.floorExtra, AdsManager.sharedFloors, event.adInfo.adUnitType, event.adInfo.postBiddingCoefficient)
                val displayErrorDescription = MaxErrorUtils.describeError(event.error)
                // Both ending paths reset the current format to None before anything else is
                // reported.
                AdsManager.currentAdFormat = AdFormat.None
                AdsManager.analytics().sendEvent("interstitial_failed", extra = displayErrorDescription, extra2 = adInfo)
                // A failed display still closes the ad state and always reports the reward as not
                // earned.
                AdsManager.getAdState().onAdClosed(format = AdFormat.Interstitial)
                AdsManager.callRewardedClosedCallback(false, rewardedClosedCallback)
                val lastPostBidding = event.adInfo.isPostBidding
                // The end of a show queues the next fetch, forced when the ad came from
                // post-bidding.
                AdsManager.interstitialFetchPending = true
                AdsManager.interstitialForceFlag = lastPostBidding
                // Cancelling comes last, after every report and callback of the failed display has
                // been made.
                scope.cancel()
            }
            is AdClosedEvent -> {
                val ad = event.adInfo.ad
                val adInfo = AdInfoFormatter.adInfoFrom(ad, true, rewarded, event.adInfo.floor, event.adInfo.floorExtra, AdsManager.sharedFloors, event.adInfo.adUnitType, event.adInfo.postBiddingCoefficient)
                AdsManager.currentAdFormat = AdFormat.None
                AdsManager.shownTime = Clock.now()
                // The clicks gathered by Clicked events are sent only when there was at least one.
                if (clickCount.element > 0) {
                    AdsManager.analytics().sendEvent("interstitial_click", value = clickCount.element, extra = adInfo)
                }
                // The start time was set by the shown event, so this is the on-screen time in
                // Clock.now units.
                val shownDuration = Clock.now() - AdsManager.interstitialStartTime
                AdsManager.analytics().sendEvent("interstitial_close", value = shownDuration, extra = adInfo)
                StatsReporter.report(shownDuration)
                AdsManager.getAdState().onAdClosed(format = AdFormat.Interstitial)
                // The reward depends only on display time: with a timeout of 15 and a duration of
                // 12 none is earned, while a duration of 15 earns it, because the comparison is
                // inclusive.
                val rewardEarned = shownDuration >= AdsManager.remoteConfigController().config.ads_settings.interstitial_reward_timeout
                if (rewardEarned) {
                    AdsManager.analytics().sendEvent("rewarded_received", count = 1, extra = adInfo)
                }
                AdsManager.callRewardedClosedCallback(rewardEarned, rewardedClosedCallback)
                AdsManager.callAdShownCallback(format = "Interstitial", dateTime = ServiceLocator.currentDateTime.value.value, networkName = ad.networkName, creativeId = ad.creativeId.orEmpty)
                val lastPostBidding = event.adInfo.isPostBidding
                // Queues the next fetch the same way as a failed display does, forced when the ad
                // came from post-bidding.
                AdsManager.interstitialFetchPending = true
                AdsManager.interstitialForceFlag = lastPostBidding
                scope.cancel()
            }
            is RevenuePaid -> {
                AdsManager.callInterstitialRevenuePaidCallback(json = MaxAds.buildRevenueJson(ad = event.ad))
            }
            is Clicked -> {
                // Increments the shared Ref in place, so the count builds up over the show until
                // the close reads it.
                clickCount.element++
            }
            is AdShownEvent -> {
                // Counted as an interstitial show made in place of a rewarded ad.
                AdsManager.getAdCounters().countShow(format = AdFormat.Interstitial, inPlaceOfRewarded = true)
                val ad = event.adInfo.ad
                val adStateProvider = AdsManager.getAdState() as LiveUpdatesManager
                // Reads the caps under the provider's lock, so all four values come from one
                // consistent snapshot.
                val floorConfig = synchronized(adStateProvider.lock) { adStateProvider.currentFrequencyCaps }
                val first = floorConfig.first
                // Configured floors in order, or null when none of them is set
                AdsManager.sharedFloors = if (first != null || floorConfig.fourth != null || floorConfig.second != null || floorConfig.third != null) {
                    // For example, when only skipAfterStart is set, to 30, the result is the
                    // one-item list [30.0].
                    listOfNotNull(first, floorConfig.second, floorConfig.third, floorConfig.fourth)
                } else {
                    null
                }
                // Loaded ads of the other ad units
                val activeNetworks = AdsManager.getInterstitialLoader().collectAds().filter { it.ad.adUnitId != event.adInfo.ad.adUnitId }
                val adInfo = AdInfoFormatter.adInfoFrom(
                    ad,
                    true,
                    rewarded,
                    event.adInfo.floor,
                    event.adInfo.floorExtra,
                    AdsManager.sharedFloors,
                    event.adInfo.adUnitType,
                    event.adInfo.postBiddingCoefficient,
                    activeNetworks,
                    event.reason,
                    AdsManager.getAdCounters().interstitialLoads,
                    AdsManager.getAdCounters().interstitialShows,
                    AdsManager.getAdCounters().rewardedLoads,
                    AdsManager.getAdCounters().rewardedShows,
                )
                val json = MaxAds.buildImpressionJson(ad = ad)
                AdsManager.shownTime = Clock.now()
                // The close measures the display duration from here.
                AdsManager.interstitialStartTime = Clock.now()
                // The iir shows of this session: all of them less those before it. For example, 10
                // in all and 3 before give 7.
                val impressionIndex = AdsManager.getAdCounters().interstitialAsRewardedShows.value - SessionStartCount(AdsManager.getAdCounters()).current()
                AdsManager.analytics().sendEvent("interstitial_imp", count = impressionIndex, extra = adInfo, extra2 = placement)
                AdsManager.reportRevenue("i", AdsManager.shownTime, event.adInfo, tracker)
                AdsManager.markPlacementShown(placement = placement)
                // Zero or negative revenue is not tracked as an ad impression.
                if (ad.revenue > 0.0) {
                    AnalyticsEvents.trackAdImpression(revenue = ad.revenue.toFloat(), networkName = ad.networkName, adUnitId = ad.adUnitId, adFormat = ad.format.label)
                }
                AdsManager.logImpressionJson(json = json)
                // Marks the interstitial as shown for the lost-interstitial tracking
                val lostTracker = ServiceLocator.interstitialLostTracker.value
                lostTracker.dependencies.logger.debug(message = "[AdInterstitialLostTracker][interstitialShown]")
                lostTracker.isShown = true
                // With the flag on, the ad is still marked shown but tracking never starts and no
                // duration is stored.
                if (Flags.isEnabled(lostTracker.dependencies.runtimeConfigManager.config.runtime.disable_interstitial_lost)) {
                    return
                }
                lostTracker.isTracking = true
                // Stores the current duration at the moment of the show, for the lost-interstitial
                // tracking to compare against later.
                lostTracker.shownDuration = lostTracker.dependencies.currentDuration.value
            }
            else -> {}
        }
    }
}

// The four skip-after timers of the live updates, as the floats sent with the ad.
private val AdFrequencyCaps.first get() = skipAfterFirstAppStart?.toFloat()
private val AdFrequencyCaps.second get() = skipAfterStart?.toFloat()
private val AdFrequencyCaps.third get() = skipAfterInterstitial?.toFloat()
private val AdFrequencyCaps.fourth get() = skipAfterRewarded?.toFloat()

// The event forms of this collector: a value or a count as the first param.
private fun AnalyticsTracker.sendEvent(event: String, value: Int = 0, count: Int = value, extra: String? = null, extra2: String? = null) =
    sendEvent(event, param1 = count, extra = extra, extra2 = extra2)

// The interstitials shown in place of a rewarded ad before this session.
private class SessionStartCount(private val counters: AdCountersImpl) {
    // Subtracts the shows of this session from all such shows; for example, 10 in all with 7 this
    // session gives 3.
    fun current() = counters.interstitialAsRewardedShows.value - counters.interstitialAsRewardedSessionShows
}
