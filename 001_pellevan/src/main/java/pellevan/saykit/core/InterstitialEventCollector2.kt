package pellevan.saykit.core

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import pellevan.saykit.SayKitInterstitialClosedCallback
import pellevan.shared.util.orEmpty

/**
 * Collects the events of one interstitial show. The scope is cancelled after a close or a display
 * failure, which ends collection.
 */
internal class InterstitialEventCollector2(
    private val clickCount: Ref.IntRef,
    private val closedCallback: SayKitInterstitialClosedCallback?,
    private val scope: CoroutineScope,
    private val placement: String,
) : FlowCollector<LoadResult> {
    override suspend fun emit(value: LoadResult) {
        when (value) {
            is ClickedEvent -> clickCount.element++
            is DisplayFailedEvent -> {
                val event = value
                val adInfo = MaxAds.buildAdJson(
                    event.adInfo.ad,
                    floor = event.adInfo.floor,
                    floors = event.adInfo.floorExtra,
                    timers = AdsManager.sharedFloors,
                    adType = event.adInfo.adUnitType,
                    postBiddingCoefficient = event.adInfo.postBiddingCoefficient
                )
                val errorInfo = MaxErrorUtils.describeError(event.error)
                AdsManager.currentAdFormat = AdFormat.None
                AdsManager.analytics().sendEvent(
                    "interstitial_failed",
                    extra = errorInfo,
                    extra2 = adInfo,
                )
                AdsManager.getAdState().onAdClosed(AdFormat.Interstitial)
                // The failure path notifies the caller too, so the closed callback runs whether or
                // not the ad displayed.
                callInterstitialClosedCallback(closedCallback)
                AdsManager.onInterstitialFinished(event.adInfo.isPostBidding)
                // Cancelling comes last so that the callback and the state updates above still
                // run.
                scope.cancel()
            }
            is AdClosedEvent -> {
                val event = value
                val adInfo = MaxAds.buildAdJson(
                    event.adInfo.ad,
                    floor = event.adInfo.floor,
                    floors = event.adInfo.floorExtra,
                    timers = AdsManager.sharedFloors,
                    adType = event.adInfo.adUnitType,
                    postBiddingCoefficient = event.adInfo.postBiddingCoefficient
                )
                AdsManager.currentAdFormat = AdFormat.None
                AdsManager.lastInterstitialShownTime = Clock.now()
                // Clicks are sent as one event carrying the total, and only when at least one
                // click was counted.
                if (clickCount.element > 0) {
                    AdsManager.analytics().sendEvent(
                        "interstitial_click",
                        param1 = clickCount.element,
                        extra = adInfo,
                    )
                }
                // Display duration is now minus the shown time kept by AdsManager.
                val duration = Clock.now() - AdsManager.shownTime
                AdsManager.analytics().sendEvent(
                    "interstitial_close",
                    param1 = duration,
                    extra = adInfo,
                )
                AdsManager.getAdState().onAdClosed(AdFormat.Interstitial)
                callInterstitialClosedCallback(closedCallback)
                AdsManager.reportAdClosed(
                    "Interstitial",
                    ServiceLocator.currentDateTime.value.value,
                    event.adInfo.ad.networkName,
                    event.adInfo.ad.creativeId.orEmpty,
                )
                AdsManager.onInterstitialFinished(event.adInfo.isPostBidding)
                scope.cancel()
            }
            is RevenuePaid -> {
                AdsManager.reportRevenue(MaxAds.buildRevenueJson(value.ad))
            }
            is AdShownEvent -> {
                val event = value
                // The show is counted as soon as the ad is displayed.
                val counters = AdsManager.getCounters()
                counters.setFormatActive(AdFormat.Interstitial, false)
                val adState = AdsManager.getAdState() as LiveUpdatesManager
                // Reads the floors under the store's lock so all four slots come from one
                // snapshot.
                val floorSnapshot = synchronized(adState.lock) { adState.floorConfig }
                // Shared floors are null only when all four slots are null. Otherwise the non-null
                // slots are kept in order, so (1.0, null, 3.0, 4.0) gives [1.0, 3.0, 4.0].
                AdsManager.sharedFloors =
                    if (floorSnapshot.first == null && floorSnapshot.second == null &&
                        floorSnapshot.third == null && floorSnapshot.fourth == null
                    ) null else listOfNotNull(
                        floorSnapshot.first, floorSnapshot.second,
                        floorSnapshot.third, floorSnapshot.fourth
                    )
                // Leaves out loaded ads that share the shown ad's unit id, so the shown ad is not
                // listed among the next ads.
                val nextAds = AdsManager.getAdsLoader().collectAds()
                    .filter { it.ad.adUnitId != event.adInfo.ad.adUnitId }
                val sdkInfo = MaxAds.buildAdJson(
                    event.adInfo.ad,
                    floor = event.adInfo.floor,
                    floors = event.adInfo.floorExtra,
                    timers = AdsManager.sharedFloors,
                    adType = event.adInfo.adUnitType,
                    postBiddingCoefficient = event.adInfo.postBiddingCoefficient,
                    ads = nextAds,
                    reason = event.reason,
                    loadCount = counters.firstPrefs.value,
                    showCount = counters.secondPrefs.value,
                    showCountIir = counters.fifthPrefs.value,
                )
                val impressionData = MaxAds.buildImpressionJson(event.adInfo.ad)
                AdsManager.shownTime = Clock.now()
                val loadToImpression = Clock.now() - AdsManager.interstitialLoadStartTime
                AdsManager.analytics().sendEvent(
                    "interstitial_imp",
                    param1 = loadToImpression,
                    extra = sdkInfo,
                    extra2 = placement,
                )
                AdsManager.reportRevenue("i", AdsManager.shownTime, event.adInfo, null)
                AdsManager.markPlacementShown(placement)
                InterstitialCallbackLambda(placement, "AdsManager.interstitialDisplayed").invoke(scope)
                // Zero or negative revenue is not passed to the impression tracker.
                if (event.adInfo.ad.revenue > 0.0) {
                    AnalyticsEvents.trackAdImpression(
                        event.adInfo.ad.revenue.toFloat(),
                        event.adInfo.ad.networkName,
                        event.adInfo.ad.adUnitId,
                        event.adInfo.ad.format.label
                    )
                }
                AdsManager.sendImpressionJson(impressionData)
                val lostTracker = ServiceLocator.interstitialLostTracker.value
                lostTracker.logger.debug("[AdInterstitialLostTracker][interstitialShown]")
                // wasShown is set even when remote config turns tracking off. Only the active
                // tracking depends on that switch.
                lostTracker.wasShown = true
                // Lost-interstitial tracking can be switched off by remote config
                if (!Flags.isEnabled(AdsManager.remoteConfigController().config.runtime.disable_interstitial_lost)) {
                    lostTracker.isTracking = true
                    // Stores the current duration as of this impression.
                    lostTracker.shownDuration = lostTracker.currentDuration.value
                }
            }
            else -> {}
        }
    }

    // Invokes the closed callback on the main dispatcher
    private suspend fun callInterstitialClosedCallback(callback: SayKitInterstitialClosedCallback?) {
        AdsManager.logger().debug("[AdsManager][callInterstitialClosedCallback]")
        // The callback always runs on the main dispatcher, whatever thread emits the event.
        withContext(AdsManager.dispatchers().mainDispatcher) {
            callback?.onInterstitialClosed()
        }
    }
}
