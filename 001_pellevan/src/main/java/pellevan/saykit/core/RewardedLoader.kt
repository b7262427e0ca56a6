/*
 * Loads rewarded ads from a waterfall of MAX ad units, next to a pre-bid and a post-bid loader,
 * and shows whichever ad wins among all three sources. initIfNeeded builds one MaxRewardedAd per
 * unit, attaches listeners whose events are merged into adEvents, and starts both bidding loaders.
 * load then starts a round at currentIndex 0 through loadNext, which puts the next floor on the
 * first unit when there are several. Loaded waterfall results are kept in loadedAds by ad unit id.
 * show clears stale ads, picks one with selectBestAd and hands the show to the loader that owns
 * it. The floor state and currentIndex are shared with the Java listener through the companion
 * accessors, which let it move the waterfall on.
 */
package pellevan.saykit.core

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk
import com.google.gson.JsonObject
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import pellevan.shared.util.asString

internal class RewardedLoader(
    @JvmField val services: RootComponents,
) : RewardedServices, RewardedDependencies {
    /**
     * Each getter forwards to the same field of services, so one object serves as both
     * RewardedServices and RewardedDependencies.
     */
    override fun getAmazonLoader() = services.amazonLoader
    override fun getCurrentDuration() = services.currentDuration
    override fun getTimeDiffer() = services.timeDiffer
    override fun getPostBiddingLoader() = services.postBiddingLoader
    override fun getPreBiddingLoader() = services.preBiddingLoader
    override fun getAdStateStore() = services.adStateStore
    override fun getAdStateProvider() = services.adStateProvider
    override fun getRemoteConfig() = services.remoteConfig
    override fun getActivityProvider() = services.activityProvider
    override fun getAdUnitResolver() = services.adUnitResolver
    override fun getAnalytics() = services.analytics
    override fun getScope() = services.scope
    override fun getLogger() = services.logger

    /**
     * Set by the first call of initIfNeeded that gets past its argument checks, and never cleared
     * here, so later calls return early.
     */
    private var initStarted = false

    /**
     * One loader per unit, in the order of maxAdIds; only index 0 ever gets a floor parameter, and
     * only when there are at least two loaders.
     */
    val loaders = ArrayList<MaxRewardedAd>()

    /**
     * True from the moment loadNext issues a request until the listener calls resetLoading or
     * loadNext finds no loader at currentIndex; load skips a new round while it is true.
     */
    @JvmField var loading = false
    val adEvents = MutableSharedFlow<AdEvent>()
    /**
     * A buffer of one with DROP_OLDEST means tryEmit in loadNext never suspends or fails and keeps
     * only the latest signal.
     */
    private val reloadRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * Index into loaders of the unit being requested; load sets it to 0 and the listener moves it
     * with setCurrentIndex.
     */
    private var currentIndex = 0

    // keyed by adUnitId
    @JvmField val loadedAds = linkedMapOf<String, AdInfo>()

    /**
     * The floor put on the current request, or null outside floor mode; createAdInfo copies it and
     * uses it to pick the Floor load mode.
     */
    private var currentFloor: Float? = null
    /**
     * Zero-based count of floors taken this round: the first floor gives 0 and the second gives 1;
     * null when no floor is in use.
     */
    private var floorStep: Int? = null
    /**
     * A private copy of the store's floors, which loadNext consumes from the front.
     */
    private var floors: MutableList<Float>? = null
    @JvmField var priorities: List<Float>? = null

    /**
     * The reason returned by the latest selectBestAd in show, passed on to the bidding loaders;
     * null when nothing was selectable.
     */
    @JvmField var showReason: ConflictResolution? = null
    /**
     * While the pre_bidding_await flag is on, pre-bid ads only become candidates in selectBestAd
     * once this is true.
     */
    @JvmField var preBiddingReady = false
    /**
     * Makes only the first load wait in awaitBidding.
     */
    private var firstLoad = true

    // Timing tracking for current load operation
    private var loadStartedAt: Duration = Duration.ZERO
    /**
     * Set only by markLoadEnded, and createAdInfo copies it, so it must be stamped before
     * createAdInfo runs for the ad info to get this load's end time.
     */
    private var loadEndedAt: Duration = Duration.ZERO

    /**
     * Only non-null arguments become keys, and JsonHelper then adds the priorities: ("u1", 2.5f,
     * null) gives ad_unit "u1" and floor 2.5, plus what addFloorExtra writes.
     */
    fun buildParams(adUnit: String?, floor: Float?, priorities: List<Float>?): String {
        val json = JsonObject()
        if (adUnit != null) {
            json.addProperty("ad_unit", adUnit)
        }
        if (floor != null) {
            json.addProperty("floor", floor)
        }
        JsonHelper.addFloorExtra(json, priorities)
        return json.toString()
    }

    /** Stamps the end of the waterfall load that just ended; its ad info takes this time. */
    fun markLoadEnded() {
        loadEndedAt = currentDuration.value
    }

    /**
     * Whole seconds since the current load started, truncated: 2.9 s gives 2.
     */
    fun loadSecondsSinceStart(): Long = timeDiffer.getDiff(loadStartedAt).inWholeSeconds

    /**
     * Drops each entry whose unit's loader exists and is no longer ready; an entry with no
     * matching loader is kept.
     */
    fun removeExpiredAds() {
        loadedAds.entries.removeIf { (adUnitId, _) ->
            val ad = loaders.find { it.adUnitId == adUnitId }
            ad != null && !ad.isReady
        }
    }

    /**
     * Returns a new list of the waterfall ads plus at most one post-bid and one pre-bid ad, so
     * callers can sort it without touching loadedAds.
     */
    fun getAllAds() = loadedAds.values.toMutableList().apply {
        (postBiddingLoader as RewardedPostBiddingLoader).loadedAd?.let { add(it) }
        (preBiddingLoader as RewardedPreBiddingLoader).currentAd?.let { add(it) }
    }
    /**
     * Requests the unit at currentIndex. When the index is past the end, the round stops with
     * loading false. When the unit already has an ad, no request is made and the post-bid loader
     * is instead asked to beat that ad.
     */
    private fun loadNext() {
        val loaderIndex = currentIndex
        val loader = loaders.getOrNull(loaderIndex) ?: run {
        loading = false
        return }

        // Check if ad is already loaded for this adUnitId
        if (loadedAds.containsKey(loader.adUnitId)) {
            loading = false
            val existingAdInfo = loadedAds[loader.adUnitId]
            existingAdInfo?.let { (postBiddingLoader as RewardedPostBiddingLoader).loadPostBidAbove(it) }
            return
        }

        loading = true
        // Each request at index 0 consumes the next floor. With floors [3.0, 1.5], the first
        // request uses 3.0 with step 0 and the second uses 1.5 with step 1. A third request gets a
        // null floor and a null step, and no floor parameter is set on that call.
        if (loaderIndex == 0 && loaders.size > 1) {
            currentFloor = floors?.removeFirstOrNull()
            val floor = currentFloor
            if (floor != null) {
                floorStep = floorStep?.plus(1) ?: 0
                loader.setExtraParameter("jC7Fp", floor.asString)
            } else {
                floorStep = null
            }
        } else {
        currentFloor = null
        floorStep = null
        }
        logger.debug("[AdRewardedLoader][loadNext] currentFloor=${currentFloor}")
        // Stamped just before loadAd, so loadSecondsSinceStart and createAdInfo measure from this
        // request.
        loadStartedAt = currentDuration.value
        reloadRequests.tryEmit(Unit)
        loader.loadAd()
    }

    /**
     * Pre-bid ads count only when they are ready or the await flag is off, and the best ad is the
     * maximum under AdInfo.defaultInstance. A lone candidate gives NothingElse. Another unit with
     * exactly equal revenue gives Priority, for example two ads at 0.02, and any other case gives
     * HighestRevenue.
     */
    fun selectBestAd(): Pair<AdInfo, ConflictResolution>? {
        val ready = buildList {
            getAllAds().forEach {
                if (!it.isPreBidding || preBiddingReady || !Flags.isEnabled(remoteConfig.config.ads_settings.pre_bidding_await))
                    add(it)
            }
        }
        val best = ready.maxWithOrNull(AdInfo.defaultInstance) ?: return null
        if (ready.size == 1) return Pair(best, ConflictResolution.NothingElse)
        val revenue = best.ad.revenue
        // If there are other ads with the same revenue, prefer the one with the higher priority
        val sameRevenueAd = ready.filter { it.ad.adUnitId != best.ad.adUnitId }.firstOrNull { it.ad.revenue == revenue }
        return Pair(best, sameRevenueAd?.let { ConflictResolution.Priority } ?: ConflictResolution.HighestRevenue)
    }

    /**
     * Returns at once when the pre-bid loader is not initialized.
     */
    private suspend fun awaitBidding() {
        (preBiddingLoader as RewardedPreBiddingLoader).initializedOrNull() ?: return
        val startWaiting = currentDuration.value

        // Gives the pre-bid result at most 7 seconds. A timeout, a failed result or a missing floor
        // ends the wait early.
        val biddingResult = withTimeoutOrNull(7.seconds) {
            (preBiddingLoader as RewardedPreBiddingLoader).events.first { it is LoadedAdInfo || it is LoadFailed }
        }
        // After a successful pre-bid the wait is stretched so that the total lasts the coefficient
        // in seconds. With a coefficient of 5 and 2.3 s already spent, it delays 2.7 s. Because
        // inWholeSeconds truncates, a remainder such as 0.8 s gives no delay at all.
        if (biddingResult !is LoadedAdInfo) return
        // The coefficient is read under the manager's lock, and a null coefficient ends the wait.
        val floor = synchronized(ServiceLocator.liveUpdatesManager.value.lock) { ServiceLocator.liveUpdatesManager.value.nativeFloorCoefficient } ?: return
        val elapsed = timeDiffer.getDiff(startWaiting)
        val waitTime = floor.toDouble().toDuration(DurationUnit.SECONDS) - elapsed
        if (waitTime.inWholeSeconds <= 0) return
        delay(waitTime)
    }

    /**
     * Removes the failed entry and reports ReloadFailed on the listener's channel. When no
     * waterfall ad is left, it starts a fresh load on the class scope, because the scope parameter
     * is the producer and not a coroutine scope to launch in.
     */
    private fun onAdReloadFailed(scope: ProducerScope<AdEvent>, error: MaxError, oldAdInfo: AdInfo) {
        logger.warning("[AdRewardedLoader][onAdReloadFailed] error=$error, oldAdInfo=$oldAdInfo")
        loadedAds.remove(oldAdInfo.ad.adUnitId)
        scope.trySend(ReloadFailed(error, oldAdInfo))
        if (loadedAds.isEmpty()) {
            this.scope.launch { load() }
        }
    }

    /**
     * Called from the expiration listener. The new info is stored under the new ad's unit id, and
     * Reloaded carries the old info, which is null when there was none.
     */
    fun onAdReloaded(channel: SendChannel<AdEvent>, expiredAd: MaxAd, ad: MaxAd) {
        logger.debug("[AdRewardedLoader][onAdReloaded] expiredAd=$expiredAd, newAd=$ad")
        val oldAdInfo = loadedAds[expiredAd.adUnitId]
        val adLoadEnd = currentDuration.value
        // A reload keeps the old entry's data with the new ad and end time. Without an old entry,
        // the current floor state is used.
        // It takes the reload's end time.
        val newAdInfo = if (oldAdInfo != null)
            AdInfo.withAdAndLoadEnd(oldAdInfo, ad, adLoadEnd)
        else
            AdInfo.withAdAndLoadEnd(createAdInfo(ad), ad, adLoadEnd)
        loadedAds[ad.adUnitId] = newAdInfo
        channel.trySend(Reloaded(oldAdInfo, newAdInfo))
    }

    /**
     * Snapshots the current floor state together with this request's start and end times; the
     * Floor mode is chosen exactly when a floor was set.
     */
    fun createAdInfo(ad: MaxAd): AdInfo {
        val floor: Float? = currentFloor
        val adUnitType = if (floor != null) AdLoadMode.Floor else AdLoadMode.Default
        return AdInfo(
            ad = ad,
            adUnitType = adUnitType,
            loadStartTime = loadStartedAt,
            loadEndTime = loadEndedAt,
            floor = floor,
            floorIndex = floorStep,
            floorExtra = priorities,
        )
    }

    /**
     * Each waterfall unit reports through a listener of its own; all events go to adEvents. The
     * listeners are detached when the collection ends.
     */
    private fun listenToLoaders() {
        for (loader in loaders) {
            // In place on the main thread, so each listener is attached before the first load.
            scope.launch(Dispatchers.Main.immediate, CoroutineStart.UNDISPATCHED) {
                // channelFlow runs its block only while it is collected, so the listeners live as
                // long as this coroutine, and awaitClose clears them when it is cancelled.
                // adEvents has no replay or buffer, so an event sent while nothing subscribes to
                // it is dropped.
                channelFlow {
                    loader.setListener(RewardedAdListener(this@RewardedLoader, this, loaders))
                    loader.setRevenueListener { trySend(RevenuePaid(it)) }
                    loader.setExpirationListener { expiredAd, newAd -> onAdReloaded(this, expiredAd, newAd) }
                    awaitClose {
                        loader.setListener(null)
                        loader.setRevenueListener(null)
                        loader.setExpirationListener(null)
                    }
                }.collect(adEvents)
            }
        }
    }

    /**
     * Both bidding streams feed the same adEvents, and the undispatched start subscribes before
     * launch returns.
     */
    private fun listenToPostBidding() {
        scope.launch(start = CoroutineStart.UNDISPATCHED) { (postBiddingLoader as RewardedPostBiddingLoader).events.collect(adEvents) }
    }

    private fun listenToPreBidding() {
        scope.launch(start = CoroutineStart.UNDISPATCHED) { (preBiddingLoader as RewardedPreBiddingLoader).events.collect(adEvents) }
    }

    /**
     * Only logs the number of loaders.
     */
    private fun onInitCompleted() {
        logger.debug("[AdRewardedLoader][onInitCompleted] loaders=${loaders.size}")
    }

    /**
     * Always admits every loaded ad, while any other level admits only Default-mode ads, the ones
     * loaded without a floor; of those admitted it returns the maximum, or null when none is
     * admitted.
     */
    private fun getAdInfoFor(mode: FloorLevel): AdInfo? =
        loadedAds.values.filter { mode == FloorLevel.Always || it.adUnitType == AdLoadMode.Default }.maxWithOrNull(AdInfo.defaultInstance)

    /** The best loaded ad that the post-bid frequency admits, as ResponseCollector selects it. */
    fun selectAdForFloorLevel(frequency: FloorLevel): AdInfo? = getAdInfoFor(frequency)

    // Public API
    suspend fun initIfNeeded(
        sdk: AppLovinSdk?,
        amazonAdId: String?,
        maxAdIds: List<String>?,
        maxAdPostBiddingId: String?,
        maxAdPreBiddingId: String?,
    ) {
        logger.debug("[AdRewardedLoader][initIfNeeded] amazonAdId=$amazonAdId, maxAdIds=$maxAdIds, maxAdPostBiddingId=$maxAdPostBiddingId, maxAdPreBiddingId=$maxAdPreBiddingId")
        // Returns without effect when there is no SDK or no unit at all. initStarted is set before
        // the first suspension point, so a second call made while this one waits for the activity
        // returns.
        if (sdk == null) return
        if (maxAdIds.isNullOrEmpty() && maxAdPreBiddingId == null) return
        if (initStarted) return
        initStarted = true
        val activity = (activityProvider as ActivityFlowImpl).awaitActivity()
        if (!maxAdIds.isNullOrEmpty()) {
            for (adUnitId in maxAdIds) {
                val loader = MaxRewardedAd.getInstance(adUnitId, sdk, activity)
                // Automatic retries are turned off only when several units form a waterfall.
                if (maxAdIds.size > 1) {
                    loader.setExtraParameter("disable_auto_retries", "true")
                }
                loaders.add(loader)
            }
        }
        // The listeners are attached before the Amazon fetch and before any load can start.
        runOnMain { listenToLoaders() }
        if (amazonAdId != null) {
            // Whichever Amazon result comes back, error or response, is put on every loader as a
            // local extra parameter.
            when (val result = (amazonLoader as AmazonAdFetcherImpl).fetchBidding(amazonAdId)) {
                is AmazonAdError -> for (loader in loaders) {
                    loader.setLocalExtraParameter("amazon_ad_error", result.error)
                }
                is AmazonAdResponse -> for (loader in loaders) {
                    loader.setLocalExtraParameter("amazon_ad_response", result.response)
                }
            }
        }
        (postBiddingLoader as RewardedPostBiddingLoader).initSdk(sdk, maxAdPostBiddingId)
        // Each post-bidding config from the live updates reaches the post-bid loader.
        scope.launch { ServiceLocator.liveUpdatesManager.value.postBidState.filterNotNull().collect(ResponseCollector(this@RewardedLoader)) }
        runOnMain { listenToPostBidding() }
        runOnMain { listenToPreBidding() }
        (preBiddingLoader as RewardedPreBiddingLoader).initIfNeeded(sdk, maxAdPreBiddingId)
        runOnMain { onInitCompleted() }
    }

    suspend fun load() {
        // Only the first load waits for the pre-bid result.
        if (firstLoad) {
            firstLoad = false
            awaitBidding()
        }

        val loadMode = (postBiddingLoader as RewardedPostBiddingLoader).floorLevel ?: FloorLevel.Default

        // With post_bidding_fetch on at the Default level, the post-bid loader is asked to beat
        // the best unfloored ad, and the waterfall round still goes on.
        if (Flags.isEnabled(remoteConfig.config.ads_settings.post_bidding_fetch) &&
            loadMode == FloorLevel.Default) {
            getAdInfoFor(loadMode)?.let { (postBiddingLoader as RewardedPostBiddingLoader).loadPostBidAbove(it) }
        }
        // With the flag off, an admitted loaded ad ends the load after the post-bid request. If no
        // loaded ad is admitted, for example only floored ads at the Default level, a new round
        // still starts.
        if (!Flags.isEnabled(remoteConfig.config.ads_settings.post_bidding_fetch) && loadedAds.isNotEmpty()) {
            // If we have loaded ads, return the best available for this load mode
            getAdInfoFor(loadMode)?.let {
                (postBiddingLoader as RewardedPostBiddingLoader).loadPostBidAbove(it)
                return
            }
        }

        if (loading) {
            logger.warning("[AdRewardedLoader][load] skip loading, already in progress")
            analytics.track("sk_warning", text = "[AdRewardedLoader][load] skip loading, already in progress")
            return
        }

        // A new round copies the floors, so that loadNext can consume them without changing the
        // store, and resets the step so that the first floor gets index 0.
        floors = adStateStore.currentRewardedFloors?.toMutableList()
        priorities = (adStateStore as LiveUpdatesManager).getRewardedPriorities()
        currentFloor = null
        floorStep = null

        currentIndex = 0
        loadNext()
    }

    /**
     * Returns true when the show was handed to an ad, false when no ad was ready.
     */
    suspend fun show(placement: String): Boolean {
        // Stale ads are cleared from all three sources first, so that selectBestAd cannot pick one
        // of them.
        removeExpiredAds()
        (postBiddingLoader as RewardedPostBiddingLoader).removeUnavailable()
        (preBiddingLoader as RewardedPreBiddingLoader).resetIfNotReady()

        val (bestAd, reason) = selectBestAd() ?: Pair(null, null)
        showReason = reason
        if (bestAd == null) {
            logger.warning("[AdRewardedLoader][show] No ad available for placement=$placement")
            analytics.track("sk_error", text = "Attempts to show rewarded ad though none is loaded for placement=$placement")
            return false
        }

        // Bidding ads are shown by their own loader, which receives the selection reason.
        if (bestAd.isPostBidding) {
            (postBiddingLoader as RewardedPostBiddingLoader).show(placement, showReason)
            return true
        }
        if (bestAd.isPreBidding) {
            (preBiddingLoader as RewardedPreBiddingLoader).show(placement, showReason)
            return true
        }

        // A waterfall ad needs a ready loader of the same unit. When there is none, its entry is
        // removed so that the next show does not select it again.
        val loader =  loaders.find { it.isReady && it.adUnitId == bestAd.ad.adUnitId }
        if (loader == null) {
            logger.warning("[AdRewardedLoader][show] No ready loader found for placement=$placement")
            analytics.track("sk_error", text = "Can\u2019t find actual rewarded loader for adUnit=${bestAd.ad.adUnitId}")
            loadedAds.remove(bestAd.ad.adUnitId)
            return false
        }
        val activity = (activityProvider as ActivityFlowImpl).awaitActivity()
        // The placement key is built from the ad's floor and floor index, which are null for ads
        // loaded without a floor.
        loader.showAd(null, adUnitResolver.buildKey(placement, bestAd.floor, bestAd.floorIndex), activity)
        return true
    }

    fun getComponentsHolder() = services.componentsHolder
    fun getEventTracker() = services.eventTracker

    /** The loader's state as its Java listener reads and drives it. */
    companion object {
        @JvmStatic fun getFloor(owner: RewardedLoader) = owner.currentFloor
        @JvmStatic fun getFloorStep(owner: RewardedLoader) = owner.floorStep
        @JvmStatic fun getFloors(owner: RewardedLoader) = owner.floors
        @JvmStatic fun getPriorities(owner: RewardedLoader) = owner.priorities
        @JvmStatic fun getLoadedAds(owner: RewardedLoader) = owner.loadedAds
        @JvmStatic fun getCurrentIndex(owner: RewardedLoader) = owner.currentIndex
        @JvmStatic fun setCurrentIndex(owner: RewardedLoader, index: Int) { owner.currentIndex = index }
        @JvmStatic fun resetLoading(owner: RewardedLoader) { owner.loading = false }
        /**
         * Requests the unit at whatever index the listener last set with setCurrentIndex.
         */
        @JvmStatic fun triggerLoadNext(owner: RewardedLoader) = owner.loadNext()
        @JvmStatic fun buildRequestJson(owner: RewardedLoader, adUnitId: String?, floor: Float?, priorities: List<Float>?) = owner.buildParams(adUnitId, floor, priorities)
        @JvmStatic fun reloadFailed(owner: RewardedLoader, scope: ProducerScope<AdEvent>, error: MaxError, adInfo: AdInfo) = owner.onAdReloadFailed(scope, error, adInfo)
    }
}

/**
 * Shows the best rewarded ad for the placement; its events end in the closed callback. When no ad
 * is ready the callback gets "not rewarded" at once, and the failed show is counted.
 */
internal suspend fun AdsManager.showRewardedAd(placement: String) {
    if (ServiceLocator.rewardedLoader.value.show(placement)) return
    rewardedRetries++
    currentAdFormat = AdFormat.None
    flushRewardedClosed(false)
}

/** The loader's warning and error form: the event with its text. */
private fun AnalyticsTracker.track(name: String, text: String) = sendEvent(name, extra = text)

/**
 * Reads the floors under the manager's lock; the cast requires the provider to be a
 * LiveUpdatesManager.
 */
private val AdStateProvider.currentRewardedFloors: List<Float>?
    get() = (this as LiveUpdatesManager).let { synchronized(it.lock) { it.rewardedFloors } }
