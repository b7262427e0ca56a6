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
    private val closedCallback: SayKitInterstitialClosedCallback,
    private val scope: CoroutineScope,
    private val placement: String,
) : FlowCollector<LoadResult> {
    override suspend fun emit(value: LoadResult) {
        when (value) {
            is ClickedEvent -> clickCount.element++
            is DisplayFailedEvent -> {
                val event = value
                val adInfo = buildAdInfo(
                    event.adInfo.ad,
                    floor = event.adInfo.floor,
                    floorExtra = event.adInfo.floorExtra,
                    sharedFloors = AdsManager.getSharedFloors(),
                    adLoadMode = event.adInfo.adLoadMode,
                    postBiddingCoefficient = event.adInfo.postBiddingCoefficient
                )
                val errorInfo = describeError(event.error)
                AdsManager.setCurrentAdFormat(AdFormat.None)
                AdsManager.getAnalyticsContext().sendEvent(
                    eventName = "interstitial_failed",
                    data = errorInfo,
                    extra = adInfo,
                )
                AdsManager.getAdState().onAdClosed(AdFormat.Interstitial)
                // The failure path notifies the caller too, so the closed callback runs whether or
                // not the ad displayed.
                callInterstitialClosedCallback(closedCallback)
                AdsManager.setAdFinished(true)
                AdsManager.setLastAdPostBidding(event.adInfo.isPostBidding())
                // Cancelling comes last so that the callback and the state updates above still
                // run.
                scope.cancel()
            }
            is AdClosedEvent -> {
                val event = value
                val adInfo = buildAdInfo(
                    event.adInfo.ad,
                    floor = event.adInfo.floor,
                    floorExtra = event.adInfo.floorExtra,
                    sharedFloors = AdsManager.getSharedFloors(),
                    adLoadMode = event.adInfo.adLoadMode,
                    postBiddingCoefficient = event.adInfo.postBiddingCoefficient
                )
                AdsManager.setCurrentAdFormat(AdFormat.None)
                AdsManager.setLastInterstitialTime(Clock.now())
                // Clicks are sent as one event carrying the total, and only when at least one
                // click was counted.
                if (clickCount.element > 0) {
                    AdsManager.getAnalyticsContext().sendEvent(
                        eventName = "interstitial_click",
                        value = clickCount.element,
                        data = adInfo,
                    )
                }
                // Display duration is now minus the shown time kept by AdsManager.
                val duration = Clock.now() - AdsManager.getShownAt()
                AdsManager.getAnalyticsContext().sendEvent(
                    eventName = "interstitial_close",
                    value = duration,
                    data = adInfo,
                )
                StatsReporter.report(duration)
                AdsManager.getAdState().onAdClosed(AdFormat.Interstitial)
                callInterstitialClosedCallback(closedCallback)
                AdsManager.reportAdClosed(
                    format = "Interstitial",
                    dateTime = ServiceRegistry.currentDateTime.value.value,
                    networkName = event.adInfo.ad.networkName,
                    creativeId = event.adInfo.ad.creativeId.orEmpty,
                )
                AdsManager.setAdFinished(true)
                AdsManager.setLastAdPostBidding(event.adInfo.isPostBidding())
                scope.cancel()
            }
            is RevenuePaid -> {
                AdsManager.reportRevenue(JsonUtil.buildRevenueJson(value.ad))
            }
            is AdShownEvent -> {
                val event = value
                // The interstitial format is marked inactive as soon as the ad is shown.
                AdsManager.getAdController().setFormatActive(AdFormat.Interstitial, false)
                val adState = AdsManager.getAdState() as AdStateStore
                // Reads the floors under the store's lock so all four slots come from one
                // snapshot.
                val floorSnapshot = synchronized(adState.lock) { adState.floors }
                // Shared floors are null only when all four slots are null. Otherwise the non-null
                // slots are kept in the order first, third, fourth, second, so (1.0, null, 3.0,
                // 4.0) gives [1.0, 3.0, 4.0].
                AdsManager.setSharedFloors(
                    if (floorSnapshot.first == null && floorSnapshot.second == null &&
                        floorSnapshot.third == null && floorSnapshot.fourth == null
                    ) null else listOfNotNull(
                        floorSnapshot.first, floorSnapshot.third,
                        floorSnapshot.fourth, floorSnapshot.second
                    )
                )
                // Leaves out loaded ads that share the shown ad's unit id, so the shown ad is not
                // listed among the next ads.
                val nextAds = AdsManager.getInterstitialLoader().collectAds()
                    .filter { it.ad.adUnitId != event.adInfo.ad.adUnitId }
                val controller = AdsManager.getAdController() as InterstitialController
                val sdkInfo = buildAdInfo(
                    ad = event.adInfo.ad,
                    floor = event.adInfo.floor,
                    floorExtra = event.adInfo.floorExtra,
                    sharedFloors = AdsManager.getSharedFloors(),
                    adLoadMode = event.adInfo.adLoadMode,
                    postBiddingCoefficient = event.adInfo.postBiddingCoefficient,
                    nextAds = nextAds,
                    consentParams = event.params,
                    index = controller.indexPref.value,
                    placementRequestCount = controller.retryCount,
                    cycleCount = controller.floorPref.value,
                    cycleTimeoutSeconds = controller.timeoutSeconds
                )
                val impressionData = JsonUtil.buildImpressionJson(event.adInfo.ad)
                AdsManager.setLastInterstitialTime(Clock.now())
                val loadToImpressionMs = AdsManager.getLoadStartTime() - AdsManager.getClock().now()
                AdsManager.getAnalyticsContext().sendEvent(
                    eventName = "interstitial_imp",
                    loadToImpressionMs = loadToImpressionMs,
                    data = sdkInfo,
                    extra = placement,
                )
                AdsManager.trackAdEvent("i", AdsManager.getLastInterstitialTime(), event.adInfo, null)
                AdsManager.markPlacementShown(placement)
                // Zero or negative revenue is not passed to the impression tracker.
                if (event.adInfo.ad.revenue > 0.0) {
                    AdRevenueReporter.trackAdImpression(
                        event.adInfo.ad.revenue.toFloat(),
                        event.adInfo.ad.networkName,
                        event.adInfo.ad.adUnitId,
                        event.adInfo.ad.format.getLabel()
                    )
                }
                AdsManager.sendImpressionJson(impressionData)
                val lostTracker = ServiceRegistry.interstitialLostTracker.value
                lostTracker.dependencies.logger.debug("[AdInterstitialLostTracker][interstitialShown]")
                // wasShown is set even when remote config turns tracking off. Only the active
                // tracking depends on that switch.
                lostTracker.wasShown = true
                // Lost-interstitial tracking can be switched off by remote config
                if (!isTrue(lostTracker.dependencies.remoteConfig.config.runtime.disable_interstitial_lost)) {
                    lostTracker.isTracking = true
                    // Stores the current duration as of this impression.
                    lostTracker.shownDuration = lostTracker.dependencies.currentDuration.value
                }
            }
        }
    }

    // Invokes the closed callback on the main dispatcher
    private suspend fun callInterstitialClosedCallback(callback: SayKitInterstitialClosedCallback) {
        AdsManager.getLogger().debug("[AdsManager][callInterstitialClosedCallback]")
        // The callback always runs on the main dispatcher, whatever thread emits the event.
        withContext(AdsManager.getDispatchers().main) {
            callback.onInterstitialClosed()
        }
    }
}
