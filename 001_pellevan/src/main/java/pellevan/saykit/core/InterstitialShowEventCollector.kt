/*
 * Handles the ad events of one interstitial show. Clicks go into a shared counter, and a revenue
 * event is forwarded. An impression records timings, floors and tracking state, and a display
 * failure or a close ends the show. Both ending branches clear the current format, send analytics,
 * tell the ad state and the game's closed callback, and mark the next fetch as pending, then
 * cancel the scope passed in. The impression branch refreshes AdsManager.sharedFloors, which the
 * failure and close branches then attach to their events.
 */
package pellevan.saykit.core

import com.applovin.mediation.MaxAd
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import pellevan.saykit.SayKitInterstitialClosedCallback
import pellevan.saykit.core.MaxErrorUtils.describeError
import pellevan.shared.util.orEmpty

/**
 * clickCount is an IntRef shared with whoever created this collector, so the clicks counted here
 * are visible to it; placement names the show for the impression event and the placement record.
 */
internal class InterstitialShowEventCollector(
    private val clickCount: Ref.IntRef,
    private val closedCallback: SayKitInterstitialClosedCallback,
    private val scope: CoroutineScope,
    private val placement: String,
) : FlowCollector<AdEvent> {
    /**
     * Any event kind not matched below falls to the empty else branch and is ignored.
     */
    override suspend fun emit(value: AdEvent) {
        when (value) {
            is Clicked -> clickCount.element++
            is DisplayFailed -> {
                val event = value
                val adInfo = buildAdInfo(
                    event.adInfo.ad,
                    floor = event.adInfo.floor,
                    floorExtra = event.adInfo.floorExtra,
                    sharedFloors = AdsManager.sharedFloors,
                    adLoadMode = event.adInfo.adUnitType,
                    postBiddingCoefficient = event.adInfo.postBiddingCoefficient
                )
                // The error description is sent as the first extra and the ad JSON as the second;
                // param1 stays 0, because value defaults to 0 and the load time defaults to value.
                val errorInfo = describeError(event.error)
                // The format is already None when the closed callback runs.
                AdsManager.currentAdFormat = AdFormat.None
                AdsManager.analytics().sendEvent(
                    eventName = "interstitial_failed",
                    data = errorInfo,
                    extra = adInfo,
                )
                AdsManager.getAdState().onAdClosed(AdFormat.Interstitial)
                callInterstitialClosedCallback(closedCallback)
                // The end of a show queues the next fetch, forced when the ad came from
                // post-bidding.
                AdsManager.interstitialFetchPending = true
                // A post-bidding ad makes the next fetch forced, and any other ad sets the flag
                // back to false.
                AdsManager.interstitialForceFlag = event.adInfo.isPostBidding
                // Cancelling the scope is the last step, done only after the closed callback has
                // returned on the main dispatcher.
                scope.cancel()
            }
            is AdClosedEvent -> {
                val event = value
                val adInfo = buildAdInfo(
                    event.adInfo.ad,
                    floor = event.adInfo.floor,
                    floorExtra = event.adInfo.floorExtra,
                    sharedFloors = AdsManager.sharedFloors,
                    adLoadMode = event.adInfo.adUnitType,
                    postBiddingCoefficient = event.adInfo.postBiddingCoefficient
                )
                AdsManager.currentAdFormat = AdFormat.None
                // This overwrites the time stored at impression, so after a close the last-shown
                // time is that of the close.
                AdsManager.lastInterstitialShownTime = Clock.now()
                // A click event is sent only after at least one click, and its value is the count;
                // two clicks send 2.
                if (clickCount.element > 0) {
                    AdsManager.analytics().sendEvent(
                        eventName = "interstitial_click",
                        value = clickCount.element,
                        data = adInfo,
                    )
                }
                // Display duration is now minus the time the show was asked for.
                val duration = Clock.now() - AdsManager.interstitialStartTime
                AdsManager.analytics().sendEvent(
                    eventName = "interstitial_close",
                    value = duration,
                    data = adInfo,
                )
                StatsReporter.report(duration)
                AdsManager.getAdState().onAdClosed(AdFormat.Interstitial)
                callInterstitialClosedCallback(closedCallback)
                // The shown callback fires only on a close, never on a failure, and only after the
                // closed callback, with the creative id passed through orEmpty.
                AdsManager.callAdShownCallback(
                    format = "Interstitial",
                    dateTime = ServiceLocator.currentDateTime.value.value,
                    networkName = event.adInfo.ad.networkName,
                    creativeId = event.adInfo.ad.creativeId.orEmpty,
                )
                AdsManager.interstitialFetchPending = true
                AdsManager.interstitialForceFlag = event.adInfo.isPostBidding
                scope.cancel()
            }
            is RevenuePaid -> {
                // Revenue events only forward the ad's revenue JSON, and they change no show
                // state.
                AdsManager.callInterstitialRevenuePaidCallback(MaxAds.buildRevenueJson(value.ad))
            }
            is AdShownEvent -> {
                val event = value
                // The show is counted as soon as the ad is shown.
                AdsManager.getAdCounters().countShow(AdFormat.Interstitial, false)
                // The cast throws a ClassCastException if the ad state is not a
                // LiveUpdatesManager; the caps are read under its lock so all four come from one
                // snapshot.
                val adState = AdsManager.getAdState() as LiveUpdatesManager
                val floorSnapshot = synchronized(adState.lock) { adState.currentFrequencyCaps }
                // Shared floors are null only when all four slots are null. Otherwise the non-null
                // slots are kept in the order first, second, third, fourth, so (1.0, null, 3.0,
                // 4.0) gives [1.0, 3.0, 4.0].
                AdsManager.sharedFloors = (
                    if (floorSnapshot.first == null && floorSnapshot.second == null &&
                        floorSnapshot.third == null && floorSnapshot.fourth == null
                    ) null else listOfNotNull(
                        floorSnapshot.first, floorSnapshot.second,
                        floorSnapshot.third, floorSnapshot.fourth
                    )
                )
                // Other loaded ads, minus any with the shown ad's unit id, go with the impression
                // as the next ads.
                val nextAds = AdsManager.getInterstitialLoader().collectAds()
                    .filter { it.ad.adUnitId != event.adInfo.ad.adUnitId }
                // The counter values fill slots of other names: interstitial loads go to index,
                // interstitial shows to placementRequestCount, and rewarded loads and shows to the
                // cycle fields; buildAdInfo passes them on as load and show counts.
                val controller = AdsManager.getAdCounters()
                val sdkInfo = buildAdInfo(
                    ad = event.adInfo.ad,
                    floor = event.adInfo.floor,
                    floorExtra = event.adInfo.floorExtra,
                    sharedFloors = AdsManager.sharedFloors,
                    adLoadMode = event.adInfo.adUnitType,
                    postBiddingCoefficient = event.adInfo.postBiddingCoefficient,
                    nextAds = nextAds,
                    consentParams = event.reason,
                    index = controller.interstitialLoads.value,
                    placementRequestCount = controller.interstitialShows.value,
                    cycleCount = controller.rewardedLoads.value,
                    cycleTimeoutSeconds = controller.rewardedShows.value
                )
                val impressionData = MaxAds.buildImpressionJson(event.adInfo.ad)
                // Both times are set here, and the close branch later overwrites only the
                // last-shown time.
                AdsManager.lastInterstitialShownTime = Clock.now()
                AdsManager.shownTime = Clock.now()
                // This is measured in Clock units from the load start, so loaded at 1000 and shown
                // at 1450 gives 450.
                val loadToImpressionMs = Clock.now() - AdsManager.interstitialLoadStartTime
                AdsManager.analytics().sendEvent(
                    eventName = "interstitial_imp",
                    loadToImpressionMs = loadToImpressionMs,
                    data = sdkInfo,
                    extra = placement,
                )
                // The revenue report is tagged "i" and uses the impression time just stored.
                AdsManager.reportRevenue("i", AdsManager.lastInterstitialShownTime, event.adInfo, null)
                AdsManager.markPlacementShown(placement)
                // The game hears of the impression with its placement.
                InterstitialCallbackLambda(placement, "AdsManager.interstitialDisplayed").invoke(scope)
                // Zero or negative revenue skips the ad-impression tracking, and the revenue is
                // narrowed to a Float when passed.
                if (event.adInfo.ad.revenue > 0.0) {
                    AnalyticsEvents.trackAdImpression(
                        event.adInfo.ad.revenue.toFloat(),
                        event.adInfo.ad.networkName,
                        event.adInfo.ad.adUnitId,
                        event.adInfo.ad.format.getLabel()
                    )
                }
                AdsManager.logImpressionJson(impressionData)
                val lostTracker = ServiceLocator.interstitialLostTracker.value
                lostTracker.dependencies.logger.debug("[AdInterstitialLostTracker][interstitialShown]")
                // wasShown is set even when tracking is disabled; only isTracking and the starting
                // duration depend on the config.
                lostTracker.wasShown = true
                // Lost-interstitial tracking can be switched off by remote config
                if (!isTrue(lostTracker.dependencies.remoteConfig.config.runtime.disable_interstitial_lost)) {
                    lostTracker.isTracking = true
                    lostTracker.shownDuration = lostTracker.dependencies.currentDuration.value
                }
            }
            else -> {}
        }
    }

    // Invokes the closed callback on the main dispatcher
    private suspend fun callInterstitialClosedCallback(callback: SayKitInterstitialClosedCallback) {
        AdsManager.logger().debug("[AdsManager][callInterstitialClosedCallback]")
        withContext(AdsManager.dispatchers().mainDispatcher) {
            callback.onInterstitialClosed()
        }
    }
}

// The four skip-after timers of the live updates, as the floats sent with the ad.
private val AdFrequencyCaps.first get() = skipAfterFirstAppStart?.toFloat()
private val AdFrequencyCaps.second get() = skipAfterStart?.toFloat()
private val AdFrequencyCaps.third get() = skipAfterInterstitial?.toFloat()
private val AdFrequencyCaps.fourth get() = skipAfterRewarded?.toFloat()

// The ad's JSON for the events of a show.
private fun buildAdInfo(
    ad: MaxAd,
    floor: Float?,
    floorExtra: List<Float>?,
    sharedFloors: List<Float>?,
    adLoadMode: AdLoadMode,
    postBiddingCoefficient: Float?,
    nextAds: List<AdInfo>? = null,
    consentParams: ConflictResolution? = null,
    index: Int? = null,
    placementRequestCount: Int? = null,
    cycleCount: Int? = null,
    cycleTimeoutSeconds: Int? = null,
) = MaxAds.buildAdJson(
    ad,
    floor = floor,
    floors = floorExtra,
    timers = sharedFloors,
    adType = adLoadMode,
    postBiddingCoefficient = postBiddingCoefficient,
    ads = nextAds,
    reason = consentParams,
    loadCount = index,
    showCount = placementRequestCount,
    loadCountIir = cycleCount,
    showCountIir = cycleTimeoutSeconds,
)

// The display-duration statistic of a closed interstitial; only logged.
internal object StatsReporter {
    // The duration is only written to the debug log, and it is not sent anywhere else.
    fun report(duration: Int) = AdsManager.logger().debug("[StatsReporter] interstitial shown for ${duration}s")
}

// The event forms of this collector: value or load time as the first param, data and extra as
// the two extras.
private fun AnalyticsTracker.sendEvent(eventName: String, value: Int = 0, loadToImpressionMs: Int = value, data: String? = null, extra: String? = null) =
    sendEvent(eventName, param1 = loadToImpressionMs, extra = data, extra2 = extra)
