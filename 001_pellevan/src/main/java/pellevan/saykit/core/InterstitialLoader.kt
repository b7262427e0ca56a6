/*
 * Runs a waterfall of interstitial ad units that load one at a time, alongside a post-bid source
 * and a pre-bid source, and shows the best ready ad. initIfNeeded builds the units and routes
 * their listener events, and those of both sources, into the shared events flow. It then fetches
 * the Amazon bid, starts both sources and calls load. load resets the floor state and calls
 * loadNext, which requests the unit at currentIndex. createAdInfo reads currentFloor, floorIndex,
 * loadStartTime and loadEndTime when an ad arrives, so loadNext must set them before calling
 * loadAd. show prunes readyAds, picks an ad with selectBestAd and hands it to the loader that owns
 * it.
 */
package pellevan.saykit.core

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk
import com.google.gson.JsonObject
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import pellevan.saykit.SayKitInterstitialClosedCallback
import pellevan.saykit.core.JsonHelper.addFloorExtra
import pellevan.shared.util.asString

/**
 * Members used here but not declared, such as readyAds, loading, logger and scope, come from
 * AdPool or from components through the delegated interface.
 */
internal class InterstitialLoader(
    private val components: RootComponents
): AdPool(components), InterstitialPool, InterstitialWaterfallDependencies by components {
    /**
     * Set once, before the units are built; nothing here resets it, so every later initIfNeeded
     * call returns early.
     */
    var initialized = false

    /**
     * Waterfall order follows the order of maxAdIds; the list is filled on the main thread in
     * initIfNeeded.
     */
    val loaders = arrayListOf<MaxInterstitialAd>()

    /**
     * Has no replay, so a subscriber only sees events emitted after it subscribes; awaitPreBidding
     * and displayInterstitial must be collecting before the event they wait for arrives.
     */
    override val events = MutableSharedFlow<Any>()

    /**
     * With room for one value and DROP_OLDEST, tryEmit never fails; only the latest signal is
     * kept.
     */
    private val loadNextSignal = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Index into loaders of the unit being requested; load resets it to 0 and loadNext only reads
     * it.
     */
    var currentIndex = 0

    private var firstLoad = true
    /**
     * Floor of the request in flight, or null when the unit loads without one.
     */
    var currentFloor: Float? = null
    /**
     * Zero for the first floor used in a round, then one higher for each further floor.
     */
    var floorIndex: Int? = null
    /**
     * A private copy of the live-update floors, consumed from the front by loadNext.
     */
    var floors: MutableList<Float>? = null

    /**
     * Stamped by loadNext and copied into each new AdInfo.
     */
    private var loadStartTime = Duration.ZERO
    /**
     * Stamped only by markLoadEnd.
     */
    private var loadEndTime = Duration.ZERO

    /**
     * Attached to each AdInfo as floorExtra and to the revenue log JSON.
     */
    var priorities: List<Float>? = null

    /**
     * Candidates are every ready waterfall ad plus at most one post-bid ad and at most one pre-bid
     * ad.
     */
    fun collectAds(): List<AdInfo> {
        val ads = mutableListOf<AdInfo>()

        ads.addAll(readyAds.values)
        (interstitialPostBiddingLoader as AdLoaderBase).loadedAd?.let { ads.add(it) }
        (interstitialPreBiddingLoader as PreBidAd).currentAd?.let { ads.add(it) }

        return ads
    }

    override suspend fun load() {
        // Only the first call waits for pre-bidding; later calls go straight on.
        if (firstLoad) {
            firstLoad = false
            awaitPreBidding()
        }

        // A post-bid loader with no floor level counts as Default.
        val floorLevel = (interstitialPostBiddingLoader as AdLoaderBase).floorLevel ?: FloorLevel.Default

        // With post-bid fetch on, the post-bid loader is asked to beat the best Default-mode ready
        // ad, and the waterfall still reloads below.
        if (remoteConfigRepository.config.ads_settings.post_bidding_fetch.isEnabled && floorLevel == FloorLevel.Default) {
            val adInfo = findBestAd(floorLevel)

            adInfo?.let {
                (interstitialPostBiddingLoader as AdLoaderBase).loadPostBidAbove(it)
            }
        }

        // With post-bid fetch off, any ready ad makes the post-bid loader try to beat it, and the
        // waterfall is not reloaded.
        if (!remoteConfigRepository.config.ads_settings.post_bidding_fetch.isEnabled && readyAds.isNotEmpty()) {
            val adInfo = findBestAd(floorLevel)

            if (adInfo != null) {
                (interstitialPostBiddingLoader as AdLoaderBase).loadPostBidAbove(adInfo)
                return
            }
        }

        // The guard comes after both post-bid branches, so those requests go out even while a
        // round is running.
        if (loading) {
            (logger as AndroidLogger).warning("[AdInterstitialLoader][load] skip loading, already in progress")

            eventTracker.sendEvent(
                eventName = "sk_warning",
                message = "[AdInterstitialLoader][load] skip loading, already in progress",
            )
            return
        }

        val liveUpdatesManager = liveUpdates as LiveUpdatesManager
        // Read under the manager's lock; toMutableList makes a new list, so loadNext's removals
        // leave the manager's list untouched.
        val interstitialFloors = synchronized(liveUpdatesManager.lock) {
            liveUpdatesManager.interstitialFloors
        }
        floors = interstitialFloors?.toMutableList()

        priorities = (liveUpdates as LiveUpdatesManager).getInterstitialPriorities()

        // Clears the previous round so the new one starts at the first unit with no leftover
        // floor.
        currentFloor = null
        floorIndex = null
        currentIndex = 0
        loadNext()
    }

    fun loadNext() {
        val index = currentIndex
        val loader = loaders.getOrNull(index)
        // Past the last unit the round ends and loading is cleared.
        if (loader == null) {
            loading = false
            return
        }

        // A unit that already holds a ready ad is not requested again; the round stops and the
        // post-bid loader is asked to beat that ad.
        if (readyAds.containsKey(loader.adUnitId)) {
            loading = false
            val adInfo = readyAds[loader.adUnitId]
            if (adInfo != null) {
                (interstitialPostBiddingLoader as AdLoaderBase).loadPostBidAbove(adInfo)
            }

            return
        }

        // Set before loadAd so that a concurrent load call sees the round in progress and skips.
        loading = true

        // Floors are only applied to the first ad unit of a multi-unit waterfall
        if (index == 0 && loaders.size > 1) {
            // Example: floors [2.0, 1.5]; successive calls at index 0 use 2.0 with floorIndex 0,
            // then 1.5 with floorIndex 1, then no floor with floorIndex null.
            val floor = floors?.removeFirstOrNull()
            currentFloor = floor
            if (floor != null) {
                floorIndex = floorIndex?.plus(1) ?: 0
                // The floor reaches the request as a string extra parameter under this key.
                loader.setExtraParameter("jC7Fp", floor.asString)
            } else {
                floorIndex = null
            }
        } else {
            // Later units, and a single-unit waterfall, always load without a floor.
            currentFloor = null
            floorIndex = null
        }

        (logger as AndroidLogger).debug("[AdInterstitialLoader][loadNext] currentFloor=$currentFloor")

        // Stamped before loadAd so createAdInfo sees this request's start.
        loadStartTime = currentDuration.value
        loadNextSignal.tryEmit(Unit)
        loader.loadAd()
    }

    /**
     * Returns null when no candidate remains after the pre-bid filter; otherwise the top ad by
     * AdInfo.defaultInstance together with the reason it won.
     */
    fun selectBestAd(applyBiddingFilter: Boolean): Pair<AdInfo, ConflictResolution>? {
        val ads = collectAds()
            .filter { ad ->
                when {
                    ad.isPreBidding && !isBiddingAllowed(applyBiddingFilter) -> false
                    else -> true
                }
            }

        val bestAd = ads.maxWithOrNull(AdInfo.defaultInstance) ?: return null
        // A lone candidate wins with nothing to compare against.
        if (ads.size == 1) {
            return bestAd to ConflictResolution.NothingElse
        }

        val maxRevenue = bestAd.ad.revenue
        // Revenues are compared exactly: 0.5, 0.5 and 0.3 from different units give Priority,
        // because the comparator's order broke the tie; 0.5 and 0.3 give HighestRevenue.
        val hasSameRevenue = ads.any { it.ad.adUnitId != bestAd.ad.adUnitId && it.ad.revenue == maxRevenue }

        val conflictResolution =
            if (hasSameRevenue) {
                ConflictResolution.Priority
            } else {
                ConflictResolution.HighestRevenue
            }

        return bestAd to conflictResolution
    }

    /**
     * Pre-bid ads are barred when the filter is asked for and pre_bidding_iir_disabled is on, or
     * when bidding is not ready and pre_bidding_await is on.
     */
    fun isBiddingAllowed(applyBiddingFilter: Boolean): Boolean {
        if (applyBiddingFilter && remoteConfigRepository.config.ads_settings.pre_bidding_iir_disabled.isEnabled) {
            return false
        }

        if (!biddingReady && remoteConfigRepository.config.ads_settings.pre_bidding_await.isEnabled) {
            return false
        }

        return true
    }

    private suspend fun awaitPreBidding() {
        val preBiddingLoader = interstitialPreBiddingLoader as PreBidAd
        // Returns at once when the pre-bid loader is not initialized.
        preBiddingLoader.initializedOrNull() ?: return

        val requestStartTime = currentDuration.value
        // Waits at most 7 seconds for the first pre-bid result; on timeout or failure the
        // waterfall starts without further delay.
        val preBiddingFinished = withTimeoutOrNull(7.seconds) {
            events.filterIsInstance<PreBidResult>().first()
        } ?: return

        if (!preBiddingFinished.successful) {
            return
        }

        val liveUpdatesManager = liveUpdates as LiveUpdatesManager
        // A missing coefficient means no extra wait.
        val nativeFloorCoefficient = synchronized(liveUpdatesManager.lock) {
            liveUpdatesManager.nativeFloorCoefficient
        } ?: return

        val requestDuration = timeDiffer.getDiff(requestStartTime)
        // The coefficient is read as seconds, less the time already spent waiting: with 5 and 2.3
        // seconds spent, the delay is 2.7 seconds; with 4.6 spent, 0.4 has no whole seconds, so
        // there is no delay.
        val approximatedRemainingTime =
            nativeFloorCoefficient.toDouble().toDuration(DurationUnit.SECONDS) - requestDuration
        if (approximatedRemainingTime.inWholeSeconds <= 0) {
            return
        }

        delay(approximatedRemainingTime)
    }

    /**
     * Level Always allows every ready ad; any other level allows only ads loaded without a floor.
     */
    fun findBestAd(level: FloorLevel): AdInfo? {
        val ads = readyAds.values.filter {
            when (level) {
                FloorLevel.Always -> true
                else -> it.adUnitType == AdLoadMode.Default
            }
        }

        return ads.maxWithOrNull(AdInfo.defaultInstance)
    }

    /**
     * Uses the waterfall fields as they stand when the ad arrives; an ad counts as Floor mode only
     * if a floor was set at that moment.
     */
    override fun createAdInfo(ad: MaxAd): AdInfo = AdInfo(
        ad = ad,
        adUnitType = if (currentFloor == null) AdLoadMode.Default else AdLoadMode.Floor,
        loadStartTime = loadStartTime,
        loadEndTime = loadEndTime,
        floor = currentFloor,
        floorIndex = floorIndex,
        floorExtra = priorities,
    )

    fun onAdReloaded(
        channel: SendChannel<Any>,
        expiredAd: MaxAd,
        newAd: MaxAd
    ) {
        (logger as AndroidLogger).debug("[AdInterstitialLoader][onAdReloaded] expiredAd=$expiredAd, newAd=$newAd")

        // The entry is looked up by the expired ad's unit id but stored under the new ad's unit
        // id.
        val oldAdInfo = readyAds[expiredAd.adUnitId]
        val adLoadEnd = currentDuration.value
        // A reloaded ad keeps its earlier metadata, with only the ad and load end replaced.
        // Without an earlier entry, it is built from the current waterfall state.
        // It takes the reload's end time.
        val adInfo = if (oldAdInfo != null) {
            oldAdInfo.withAdAndLoadEnd(
                nextAd = newAd,
                adLoadEnd = adLoadEnd,
            )
        } else {
            createAdInfo(newAd)
                .withAdAndLoadEnd(nextAd = newAd, adLoadEnd = adLoadEnd)
        }

        readyAds[newAd.adUnitId] = adInfo

        // trySend does not suspend; if the channel cannot take the event, it is dropped.
        channel.trySend(
            Reloaded(oldAdInfo, adInfo)
        )
    }

    fun onAdReloadFailed(
        scope: ProducerScope<Any>,
        error: MaxError,
        oldAdInfo: AdInfo
    ) {
        (logger as AndroidLogger).warning("[AdInterstitialLoader][onAdReloadFailed] error=$error, oldAdInfo=$oldAdInfo")

        // The failed ad leaves the pool before the failure is reported.
        readyAds.remove(oldAdInfo.ad.adUnitId)
        scope.trySend(
            ReloadFailed(
                error = error,
                oldAdInfo = oldAdInfo,
            )
        )

        // When the pool is empty, a new round starts in the producer scope; load's own guard still
        // skips it if a round is running.
        if (readyAds.isEmpty()) {
            scope.launch {
                load()
            }
        }
    }

    /**
     * Waits for the events of one show and hands them to the collector, which reports the show
     * and calls the closed callback; it ends at the close or the display failure.
     */
    suspend fun displayInterstitial(placement: String, callback: SayKitInterstitialClosedCallback?) {
        // The fresh Job keeps the waiter's cancellation away from the caller; because shared-flow
        // collection never ends by itself, join returns only once the waiter's job is cancelled or
        // the collector throws.
        val waiter = CoroutineScope(coroutineContext + Job())
        waiter.launch {
            events.filterIsInstance<AdEvent>().collect(InterstitialShowEventCollector(Ref.IntRef(), callback ?: SayKitInterstitialClosedCallback {}, waiter, placement))
        }.join()
    }

    // Whole seconds since the current waterfall round started loading.
    fun elapsedLoadSeconds(): Int = timeDiffer.getDiff(loadStartTime).inWholeSeconds.toInt()

    /**
     * Stamps the end time that later createAdInfo calls copy.
     */
    fun markLoadEnd() {
        loadEndTime = currentDuration.value
    }

    // Drops the ready ads whose unit can no longer show them.
    override fun removeInvalidAds() = removeUnavailableAds()

    suspend fun show(placement: String, applyBiddingFilter: Boolean) {
        // Pruning all three sources first means selection only sees ads that can still be shown.
        removeUnavailableAds()
        (interstitialPostBiddingLoader as AdLoaderBase).removeUnavailable()
        (interstitialPreBiddingLoader as PreBidAd).resetIfNotReady()

        val selection = selectBestAd(applyBiddingFilter)
        val ad = selection?.first
        // Stored even when null, so a failed selection clears the previous reason.
        lastSelectionReason = selection?.second
        if (ad == null) {
            (logger as AndroidLogger).warning("[AdInterstitialLoader][show] No ad available for placement=$placement")

            eventTracker.sendEvent(
                eventName = "sk_error",
                message = "Attempts to show interstitial ad though none is loaded for placement=${placement}",
            )
            return
        }

        // Ads from the post-bid and pre-bid sources are shown by their own loaders. Only the
        // remaining ads use the local loaders.
        if (ad.isPostBidding) {
            val postBiddingLoader = interstitialPostBiddingLoader as AdLoaderBase
            postBiddingLoader.show(placement, lastSelectionReason)
            return
        }

        if (ad.isPreBidding) {
            val preBiddingLoader = interstitialPreBiddingLoader as PreBidAd
            preBiddingLoader.show(placement, lastSelectionReason)
            return
        }

        // Only a ready local unit with the same id can show the ad; without one, the entry is
        // dropped so it is not chosen again.
        val loader = loaders.firstOrNull { l -> l.isReady && l.adUnitId == ad.ad.adUnitId } ?: run {
            (logger as AndroidLogger).warning("[AdInterstitialLoader][show] No ready loader found for placement=$placement")

            eventTracker.sendEvent(
                eventName = "sk_error",
                message = "Can’t find actual interstitial loader for adUnit=${ad.ad.adUnitId}",
            )
            readyAds.remove(ad.ad.adUnitId)
            return
        }

        // The cache key combines the placement with the ad's floor and floor index.
        val activity = (activityProvider as ActivityFlowImpl).awaitActivity()
        loader.showAd(
            null,
            cacheKeyBuilder.buildKey(placement, ad.floor, ad.floorIndex),
            activity
        )
    }

    /**
     * Entries whose id matches no local unit are kept; only ones whose unit exists and is not
     * ready go.
     */
    private fun removeUnavailableAds() {
        readyAds.entries.removeIf { (key, _) ->
            val loader = loaders.firstOrNull { l -> l.adUnitId == key }
            loader != null && !loader.isReady
        }
    }

    suspend fun initIfNeeded(
        appLovinSdk: AppLovinSdk?,
        amazonAdId: String?,
        maxAdIds: List<String>?,
        postBiddingAdId: String?,
        preBiddingAdId: String?
    ) {
        (logger as AndroidLogger).debug("[AdInterstitialLoader][initIfNeeded] amazonAdId=$amazonAdId, maxAdIds=$maxAdIds, maxAdPostBiddingId=$postBiddingAdId, maxAdPreBiddingId=$preBiddingAdId")
        // Without an SDK, or later with no ad ids, nothing is set and initialized stays false, so
        // a later call can try again.
        appLovinSdk ?: return

        if (maxAdIds.isNullOrEmpty() && preBiddingAdId == null) {
            return
        }
        if (initialized) {
            return
        }
        // Set before the first suspension, so any call that starts after this point returns early.
        initialized = true

        val activity = (activityProvider as ActivityFlowImpl).awaitActivity()
        // The units are made and their listeners attached in one pass on the main thread, so no
        // load (this one's or the ad watchdog's) asks for an ad before its unit listens.
        runOnMain {
            if (!maxAdIds.isNullOrEmpty()) {
                for (adId in maxAdIds) {
                    val loader = MaxInterstitialAd(adId, appLovinSdk, activity)
                    // Automatic retries are turned off only when there are several units.
                    if (maxAdIds.size > 1) {
                        loader.setExtraParameter("disable_auto_retries", "true")
                    }
                    loaders.add(loader)
                }
            }

            // The log uses currentFloor and priorities as they are when the revenue arrives, not
            // when the ad loaded.
            loaders.forEach { loader ->
                loader.setRevenueListener { ad ->
                    (logger as AndroidLogger).debug(buildRequestJson(ad.adUnitId, currentFloor, priorities))
                }
            }

            // Started in place, so the listeners are attached before this block ends.
            scope.launch(Dispatchers.Main.immediate, CoroutineStart.UNDISPATCHED) {
                // The listeners send the load, show, revenue and expiration events of every unit;
                // a failure moves the waterfall to the next unit.
                callbackFlow<Any> {
                    listenInterstitialAds(this@InterstitialLoader, loaders)
                }.collect { events.emit(it) }
            }
        }

        // The Amazon bid is fetched once, and its response or error is added as a local extra to
        // every unit before the load at the end.
        amazonAdId?.let {
            when (val response = (amazonLoader as AmazonAdFetcherImpl).fetchBidding(amazonAdId)) {
                is AmazonAdError -> {
                    for (loader in loaders) {
                        loader.setLocalExtraParameter("amazon_ad_error", response.error)
                    }
                }
                is AmazonAdResponse -> {
                    for (loader in loaders) {
                        loader.setLocalExtraParameter("amazon_ad_response", response.response)
                    }
                }
            }
        }

        (interstitialPostBiddingLoader as AdLoaderBase).initSdk(appLovinSdk, postBiddingAdId)
        // The post-bid loader's events reach the waiters of a show too.
        scope.launch { (interstitialPostBiddingLoader as AdLoaderBase).events.collect { events.emit(it) } }

        (interstitialPreBiddingLoader as PreBidAd).initIfNeeded(appLovinSdk, preBiddingAdId)
        scope.launch { (interstitialPreBiddingLoader as InterstitialPreBiddingLoader).events.collect { events.emit(it) } }

        // The first round starts on the main thread only after both sources are initialized and
        // forwarding their events.
        runOnMain {
            load()
        }
    }

    fun buildRequestJson(
        adUnitId: String?,
        floor: Float?,
        priorities: List<Float>?
    ): String {
        // Example: ("unitA", 1.5, priorities) gives ad_unit "unitA" and floor 1.5 plus whatever
        // addFloorExtra adds; a null unit or floor is left out.
        val jsonObject = JsonObject()
        adUnitId?.let {
            jsonObject.addProperty("ad_unit", it)
        }
        if (floor != null) {
            jsonObject.addProperty("floor", floor)
        }

        addFloorExtra(jsonObject, priorities)

        return jsonObject.toString()
    }
}

// A remote int flag is on when it is 1.
private val Int.isEnabled get() = Flags.isEnabled(this)

/**
 * Extension form of AdInfo.withAdAndLoadEnd, used by onAdReloaded.
 */
private fun AdInfo.withAdAndLoadEnd(nextAd: MaxAd, adLoadEnd: Duration) = AdInfo.withAdAndLoadEnd(this, nextAd, adLoadEnd)

// The loader's warnings: the message as the event's extra.
private fun AnalyticsTracker.sendEvent(eventName: String, message: String) = sendEvent(eventName, extra = message)
