@file:Suppress("EXPOSED_PARAMETER_TYPE")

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
class InterstitialAsRewardedEventCollector(private val clickCount: Ref.IntRef, private val rewarded: Boolean, private val rewardedClosedCallback: SayKitRewardedClosedCallback, private val scope: CoroutineScope, private val placement: String, private val tracker: NoFillReason) :
    FlowCollector<LoadResult> {
    override suspend fun emit(value: LoadResult) {
        return handleEvent(value)
    }

    suspend fun handleEvent(event: LoadResult) {
        when (event) {
            is DisplayFailedEvent -> {
                val adInfo = AdInfoFormatter.adInfoFrom(event.adInfo.ad, true, rewarded, event.adInfo.floor, event.adInfo.floorExtra, AdsManager.currentFloors, event.adInfo.adUnitType, event.adInfo.postBiddingCoefficient)
                val displayErrorDescription = AdInfoFormatter.displayErrorDescription(error = event.error)
                AdsManager.adFormat = AdFormat.None
                AdsManager.getAnalytics().sendEvent("interstitial_failed", extra = displayErrorDescription, extra2 = adInfo)
                AdsManager.getAdStateProvider().onAdClosed(format = AdFormat.Interstitial)
                // A failed display always reports the show as not rewarded.
                AdsManager.onInterstitialClosed(rewarded = false, rewardedClosedCallback = rewardedClosedCallback)
                val lastPostBidding = event.adInfo.isPostBidding
                AdsManager.handled = true
                AdsManager.lastPostBidding = lastPostBidding
                // Cancelling the scope stops further collection, so no event after a failure is
                // handled.
                scope.cancel()
            }
            is AdClosedEvent -> {
                val ad = event.adInfo.ad
                val adInfo = AdInfoFormatter.adInfoFrom(ad, true, rewarded, event.adInfo.floor, event.adInfo.floorExtra, AdsManager.currentFloors, event.adInfo.adUnitType, event.adInfo.postBiddingCoefficient)
                AdsManager.adFormat = AdFormat.None
                AdsManager.shownTime = Clock.now()
                // The click event is sent only when at least one click was counted, with the total
                // as its value.
                if (clickCount.element > 0) {
                    AdsManager.getAnalytics().sendEvent("interstitial_click", value = clickCount.element, extra = adInfo)
                }
                // Elapsed time since the show started. A start of 1000 and a close at 6500 give
                // 5500.
                val shownDuration = Clock.now() - AdsManager.interstitialStartTime
                AdsManager.getAnalytics().sendEvent("interstitial_close", value = shownDuration, extra = adInfo)
                StatsReporter.reportClose(shownDuration = shownDuration)
                AdsManager.getAdStateProvider().onAdClosed(format = AdFormat.Interstitial)
                // The reward threshold is inclusive. With a timeout of 5000, a duration of exactly
                // 5000 earns the reward.
                val rewardEarned = shownDuration >= AdsManager.getRuntimeConfigManager().config.ads_settings.interstitial_reward_timeout
                if (rewardEarned) {
                    AdsManager.getAnalytics().sendEvent("rewarded_received", count = 1, extra = adInfo)
                }
                AdsManager.onInterstitialClosed(rewarded = rewardEarned, rewardedClosedCallback = rewardedClosedCallback)
                AdsManager.reportAdClosed(type = "Interstitial", dateTime = ServiceLocator.currentDateTime.value.value, networkName = ad.networkName, creativeId = ad.creativeId.orEmpty)
                val lastPostBidding = event.adInfo.isPostBidding
                AdsManager.handled = true
                AdsManager.lastPostBidding = lastPostBidding
                // Closing ends this collector. Events after it are not handled.
                scope.cancel()
            }
            is RevenuePaid -> {
                AdsManager.sendRevenueJson(json = MaxAds.buildRevenueJson(ad = event.ad))
            }
            is ClickedEvent -> {
                clickCount.element++
            }
            is AdShownEvent -> {
                AdsManager.getAdController().setFormatActive(format = AdFormat.Interstitial, active = true)
                val ad = event.adInfo.ad
                // This cast throws if the provider is any other implementation.
                val adStateProvider = AdsManager.getAdStateProvider() as AdStateProviderImpl
                // floorConfig is read under the provider lock so the four floors come from one
                // consistent snapshot.
                val floorConfig = synchronized(adStateProvider.lock) { adStateProvider.floorConfig }
                val first = floorConfig.first
                // Configured floors in order, or null when none of them is set
                AdsManager.currentFloors = if (first != null || floorConfig.fourth != null || floorConfig.second != null || floorConfig.third != null) {
                    // Unset floors are dropped and order is kept. A first of 1.0, a missing second
                    // and a third of 3.0 give [1.0, 3.0].
                    listOfNotNull(first, floorConfig.second, floorConfig.third, floorConfig.fourth)
                } else {
                    null
                }
                // Loaded ads of the other ad units
                val activeNetworks = AdsManager.getAdLoader().collectAds().filter { it.ad.adUnitId != event.adInfo.ad.adUnitId }
                val adInfo = AdInfoFormatter.adInfoFrom(
                    ad,
                    true,
                    rewarded,
                    event.adInfo.floor,
                    event.adInfo.floorExtra,
                    AdsManager.currentFloors,
                    event.adInfo.adUnitType,
                    event.adInfo.postBiddingCoefficient,
                    activeNetworks,
                    event.resolution,
                    AdsManager.getAdController().firstPrefs,
                    AdsManager.getAdController().secondPrefs,
                    AdsManager.getAdController().thirdPrefs,
                    AdsManager.getAdController().fourthPrefs,
                )
                val json = MaxAds.buildImpressionJson(ad = ad)
                AdsManager.shownTime = Clock.now()
                // The close measures the display duration from here.
                AdsManager.interstitialStartTime = Clock.now()
                // For example, a base of 10 and a counter of 3 give 7.
                val impressionIndex = AdsManager.impressionBase - AdsManager.getSessionCounter().current()
                AdsManager.getAnalytics().sendEvent("interstitial_imp", count = impressionIndex, extra = adInfo, extra2 = placement)
                AdsManager.reportImpression(type = "i", shownTime = AdsManager.shownTime, adInfo = event.adInfo, noFillReason = tracker)
                AdsManager.trackPlacement(placement = placement)
                // Only impressions with positive revenue are forwarded.
                if (ad.revenue > 0.0) {
                    AnalyticsEvents2.trackAdImpression(revenue = ad.revenue.toFloat(), networkName = ad.networkName, adUnitId = ad.adUnitId, adFormat = ad.format.label)
                }
                AdsManager.sendImpressionJson(json = json)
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

// The names this collector's lines give to AdsManager's members.
private var AdsManager.currentFloors
    get() = sharedFloors
    set(value) { sharedFloors = value }
private var AdsManager.adFormat
    get() = currentAdFormat
    set(value) { currentAdFormat = value }
private fun AdsManager.getAnalytics() = analytics()
private fun AdsManager.getAdStateProvider() = getAdState()
private fun AdsManager.getRuntimeConfigManager() = remoteConfigController()
private fun AdsManager.getAdController() = getCounters()
private fun AdsManager.getAdLoader() = getAdsLoader()
private suspend fun AdsManager.onInterstitialClosed(rewarded: Boolean, rewardedClosedCallback: SayKitRewardedClosedCallback) =
    callRewardedClosedCallback(rewarded, rewardedClosedCallback)
private suspend fun AdsManager.reportAdClosed(type: String, dateTime: String, networkName: String, creativeId: String) =
    reportAdClosed(format = type, dateTime = dateTime, networkName = networkName, creativeId = creativeId)
private suspend fun AdsManager.sendRevenueJson(json: String) = reportRevenue(json)
private fun AdsManager.reportImpression(type: String, shownTime: Int, adInfo: AdInfo, noFillReason: NoFillReason?) =
    reportRevenue(type, shownTime, adInfo, noFillReason)
private fun AdsManager.trackPlacement(placement: String) = markPlacementShown(placement)

// The end of a show queues the next fetch, forced when the ad came from post-bidding.
private var AdsManager.handled
    get() = interstitialFetchPending
    set(value) { interstitialFetchPending = value }
private var AdsManager.lastPostBidding
    get() = interstitialForceFlag
    set(value) { interstitialForceFlag = value }

private val AdShownEvent.resolution get() = reason

// A disable flag of the remote config is set when it is 1.
private fun Flags.isDisabled(flag: Int) = isEnabled(flag)

// The provider of the live state, and its four slots: the skip-after timers of the live updates.
private typealias AdStateProviderImpl = LiveUpdatesManager
private val AdFrequencyCaps.first get() = skipAfterFirstAppStart?.toFloat()
private val AdFrequencyCaps.second get() = skipAfterStart?.toFloat()
private val AdFrequencyCaps.third get() = skipAfterInterstitial?.toFloat()
private val AdFrequencyCaps.fourth get() = skipAfterRewarded?.toFloat()

private typealias AnalyticsEvents2 = AnalyticsEvents

// The event forms of this collector: a value or a count as the first param.
private fun AnalyticsTracker.sendEvent(event: String, value: Int = 0, count: Int = value, extra: String? = null, extra2: String? = null) =
    sendEvent(event, param1 = count, extra = extra, extra2 = extra2)

// The impression index: the interstitials shown in place of a rewarded ad, all told (the base)
// less those before this session (the session counter), so the count of this session.
private val AdsManager.impressionBase get() = getCounters().fifthPrefs.value

private fun AdsManager.getSessionCounter() = SessionStartCount(getCounters())

private class SessionStartCount(private val counters: AdCountersImpl) {
    fun current() = counters.fifthPrefs.value - counters.fifthSessionCount
}
