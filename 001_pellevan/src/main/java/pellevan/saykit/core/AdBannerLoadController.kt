/*
 * Loads up to two banner ads, a base one and an optional bidding one, each through its own
 * AppLovinAdLoader, and emits every loaded banner on bannerEvents. initIfNeeded picks the unit
 * ids. It turns bidding on only when there is a second id and a floor list. It either launches
 * LoadSizeLambda or sets amazonAdState to Unit, and the base load waits until that state is
 * non-null. loadIfNeeded records a floor and launches a job that repeats loadAndPublish with
 * growing delays until a base banner is held. loadState marks a running round for both the
 * in-progress guard and awaitIdle, and the two banner slots are read and written under one lock.
 */
package pellevan.saykit.core

import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinSdk
import kotlin.math.pow
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import pellevan.saykit.core.AdBanner.LoadResult.BannerError
import pellevan.saykit.core.AdBanner.LoadResult.BannerSuccess
import pellevan.shared.util.asString

/**
 * Forwards the AdBannerLoadControllerDependencies members used here (logger, eventTracker, scope,
 * eventStore) to deps.
 */
internal class AdBannerLoadController(
    private val baseType: AdType,
    private val biddingType: AdType,
    private val baseLoader: AppLovinAdLoader,
    private val biddingLoader: AppLovinAdLoader,
    internal val deps: RootComponents
) : BannerLoader,
    LoadTarget,
    AdBannerLoadControllerDependencies by deps {

    /**
     * Guards only the two banner slots below.
     */
    private val lock = Any()
    /**
     * Null until a base load succeeds or after clearLoadedBanner; the private setter keeps filling
     * it inside this class.
     */
    internal var baseBanner: AdHandle? = null
        get() = synchronized(lock) { field }
        private set(value) {
            synchronized(lock) { field = value }
        }
    /**
     * Unlike baseBanner, this setter is open to the whole module.
     */
    internal var biddingBanner: AdHandle? = null
        get() = synchronized(lock) { field }
        set(value) {
            synchronized(lock) { field = value }
        }
    /**
     * Latest loop launched by loadIfNeeded; each new launch cancels the one before.
     */
    private var loadJob: Job? = null
    internal val bannerEvents = MutableSharedFlow<BannerLoadedEvent>()
    /**
     * Set by loadIfNeeded only when a floor is passed, and reset to null after a no-fill at that
     * floor, so later rounds load without a floor.
     */
    private var baseFloor: Float? = null
    private var floorCoefficient: Float? = null
    /**
     * Makes initIfNeeded run once even when it returns early; started turns true only once a base
     * unit id is chosen.
     */
    private var initialized = false
    private var started = false
    /**
     * True while loadAndPublish runs; false during backoff delays.
     */
    private val loadState = MutableStateFlow(false)
    private var loadInProgress: Boolean
        get() = loadState.value
        set(value) {
            loadState.value = value
        }
    private var biddingEnabled = false

    // Amazon ad error or response, or Unit when no Amazon ad id is configured
    internal val amazonAdState = MutableStateFlow<Any?>(null)

    /**
     * For NativeBidding the native floor list is read under the store's own lock; other types use
     * getBannerFloors.
     */
    internal val bidFloors: List<Float>?
        get() = if (biddingType == AdType.NativeBidding) {
            val store = eventStore as LiveUpdatesManager
            synchronized(store.lock) {
                store.nativeFloors
            }
        } else {
            (eventStore as LiveUpdatesManager).getBannerFloors()
        }

    internal fun hasAnyBanner(): Boolean {
        return baseBanner != null || biddingBanner != null
    }

    /**
     * Both slots filled means loadIfNeeded has nothing left to load.
     */
    internal fun hasBothBanners(): Boolean {
        return baseBanner != null && biddingBanner != null
    }

    /**
     * Matches by ad unit id, so if both slots hold the same unit id both are cleared.
     */
    internal fun clearLoadedBanner(adId: String) {
        logger.debug("[AdBannerLoadController][clearLoadedBanner] adId=$adId")
        if (baseBanner?.ad?.adUnitId == adId) {
            logger.debug("[AdBannerLoadController][clearLoadedBanner] Cleared $baseType")
            baseBanner = null
        }
        if (biddingBanner?.ad?.adUnitId == adId) {
            logger.debug("[AdBannerLoadController][clearLoadedBanner] Cleared $biddingType")
            biddingBanner = null
        }
    }

    internal suspend fun initIfNeeded(
        sdk: AppLovinSdk,
        format: MaxAdFormat,
        adIds: List<String>?,
        amazonAdId: String?
    ) {
        if (initialized) return
        initialized = true
        logger.debug("[AdBannerLoadController][initIfNeeded] format=$format, adIds=$adIds, amazonAdId=$amazonAdId")

        // With no ids, initialized is already true but started stays false, so loadIfNeeded never
        // loads.
        if (adIds.isNullOrEmpty()) return

        // Only the first and last ids are used; a longer list is reported as sk_error with the ids
        // as JSON.
        if (adIds.size > 2) {
            eventTracker.sendEvent(
                "sk_error",
                extra = JsonUtils.getGson().toJsonTree(adIds, StringListTypeToken().type).toString(),
                extra2 = baseType.value,
            )
        }
        if (adIds.size > 1) {
            if (bidFloors.isNullOrEmpty()) {
                eventTracker.sendEvent(
                    "sk_error",
                    extra = "floor list is empty",
                    extra2 = baseType.value,
                )
            }
        }

        // Example: ["a","b"] gives base "b" and bidding "a"; ["a"] gives base "a" and no bidding;
        // ["a","b","c"] gives base "c" and bidding "a".
        val baseUnitId = if (adIds.size > 1) adIds.lastOrNull() else adIds.firstOrNull()
        val biddingUnitId = if (adIds.size > 1) adIds.firstOrNull() else null

        if (baseUnitId == null) {
            logger.warning("[AdBannerLoadController][initIfNeeded] baseUnitId = null")
            return
        }

        started = true
        baseLoader.initIfNeeded(sdk, baseUnitId, baseType, format)
        // Bidding needs both a second id and a non-empty floor list.
        if (biddingUnitId != null && !bidFloors.isNullOrEmpty()) {
            biddingEnabled = true
            biddingLoader.initIfNeeded(sdk, biddingUnitId, biddingType, format)
        }
        if (amazonAdId != null) {
            val size = format.size
            scope.launch { LoadSizeLambda(this@AdBannerLoadController, size, amazonAdId)() }
        } else {
            amazonAdState.value = Unit
        }
    }

    private suspend fun loadBaseBanner(): AdHandle? {
        // Suspends until amazonAdState is non-null; Unit falls to the else branch and sends no
        // Amazon extras.
        val adData = amazonAdState.filterNotNull().first()
        // A missing coefficient counts as 1; e.g. baseFloor 0.5 and coefficient 2 give 0.5 × 2 ×
        // 1000 = 1000.
        val bidFloor = baseFloor?.times(floorCoefficient ?: 1f)?.times(1000)
        logger.debug("[AdBannerLoadController][loadBaseBanner][$baseType] start loading with floor=$bidFloor")
        val loadResult = baseLoader.load(
            mapOf("jC7Fp" to bidFloor?.asString),
            when (adData) {
                is AmazonAdError -> mapOf("amazon_ad_error" to adData.error)
                is AmazonAdResponse -> mapOf("amazon_ad_response" to adData.response)
                else -> null
            })
        logger.debug("[AdBannerLoadController][loadBaseBanner][$baseType] load result=$loadResult")
        when (loadResult) {
            is BannerSuccess -> {
                val banner = loadResult.banner
                banner.setFloors(bidFloor, null, floorCoefficient)
                return banner
            }
            is BannerError -> {
                // Retries once without a floor, only on no-fill and only if a floor was set; a
                // banner from this retry gets no setFloors call.
                if (MaxErrorUtils.isNoFillError(loadResult.error) && baseFloor != null) {
                    baseFloor = null
                    floorCoefficient = null
                    logger.debug("[AdBannerLoadController][loadBaseBanner][$baseType] start loading without floor")
                    val loadResult = baseLoader.load(
                        mapOf("jC7Fp" to null),
                        when (adData) {
                            is AmazonAdError -> mapOf("amazon_ad_error" to adData.error)
                            is AmazonAdResponse -> mapOf("amazon_ad_response" to adData.response)
                            else -> null
                        })
                    logger.debug("[AdBannerLoadController][loadBaseBanner][$baseType] load result=$loadResult")
                    return when (loadResult) {
                        is BannerSuccess -> loadResult.banner
                        else -> null
                    }
                }
            }
        }
        // Any other error returns null, which makes loadAndPublish report failure and
        // retryWithBackoff wait.
        return null
    }

    private suspend fun loadBiddingBanner(previousAdLoaded: Boolean): AdHandle? {
        // Null floors mean no bidding load; an empty list with a base banner also ends at null.
        val bidFloors = bidFloors ?: return null
        if (previousAdLoaded) {
            // Walks floors in list order and keeps the first success with its index; e.g. floors
            // [3.0, 1.5] with 3.0 failing and 1.5 filling give floorIndex 1.
            bidFloors.forEachIndexed { index, bidFloor ->
                logger.debug("[AdBannerLoadController][loadBiddingBanner][$biddingType] start loading with floor=$bidFloor")
                val loadResult = biddingLoader.load(mapOf("jC7Fp" to bidFloor.asString))
                logger.debug("[AdBannerLoadController][loadBiddingBanner][$biddingType] load result=$loadResult")
                when (loadResult) {
                    is BannerSuccess -> {
                        val banner = loadResult.banner
                        banner.setFloors(bidFloor, index, null)
                        return banner
                    }
                    else -> {}
                }
            }
        } else {
            logger.debug("[AdBannerLoadController][loadBiddingBanner][$biddingType] start loading without floor")
            val loadResult = biddingLoader.load(mapOf("jC7Fp" to null))
            logger.debug("[AdBannerLoadController][loadBiddingBanner][$biddingType] load result=$loadResult")
            when (loadResult) {
                is BannerSuccess -> {
                    return loadResult.banner
                }
                else -> {}
            }
        }
        return null
    }

    /** loadIfNeeded as Java calls it (CoroutineBridge), with Unit as its result. */
    @JvmName("loadIfNeeded")
    fun loadIfNeededFromJava(bidFloor: Float?, floorCoefficient: Float?): Unit? = loadIfNeeded(bidFloor, floorCoefficient)

    internal fun loadIfNeeded(bidFloor: Float?, floorCoefficient: Float?) {
        logger.debug("[AdBannerLoadController][loadIfNeeded][${baseType.value}] baseFloor=$bidFloor, floorCoefficient=$floorCoefficient")
        // Skips until initIfNeeded has chosen a base unit.
        if (!started) return

        if (loadInProgress) {
            logger.debug("[AdBannerLoadController][loadIfNeeded][${baseType.value}] Skip: load already in progress")
            return
        }

        if (hasBothBanners()) {
            logger.debug("[AdBannerLoadController][loadIfNeeded][${baseType.value}] Skip: ad already loaded")
            return
        }

        // A null floor keeps the previous floor and coefficient.
        if (bidFloor != null) {
            baseFloor = bidFloor
            this@AdBannerLoadController.floorCoefficient = floorCoefficient
        }

        // Past the in-progress guard, the cancelled job can only be finished or waiting in its
        // backoff delay.
        loadJob?.cancel()
        loadJob = scope.launch {
            retryWithBackoff { loadAndPublish() }
        }
    }

    /**
     * Loads the base slot first, then the bidding slot, and passes whether a base banner is held
     * so the bidding side picks its floor strategy. Each event is emitted before the slot is
     * stored, so preLoaded reflects the other slot. Success means a base banner is held, so a
     * missing bidding banner alone causes no retry.
     */
    private suspend fun loadAndPublish(): Boolean {
        loadInProgress = true
        if (started && baseBanner == null) {
            loadBaseBanner()?.also { baseBanner ->
                bannerEvents.emit(
                    BannerLoadedEvent(
                        baseBanner.ad,
                        baseBanner.type,
                        baseBanner.floor,
                        baseBanner.floorCoefficient,
                        baseBanner.floorIndex,
                        preLoaded = biddingBanner != null
                    )
                )
            }.also {
                // Stores the result even when null, leaving the slot empty for the next round.
                this.baseBanner = it
            }
        }
        if (biddingEnabled && biddingBanner == null) {
            loadBiddingBanner(baseBanner != null)?.also { biddingBanner ->
                bannerEvents.emit(
                    BannerLoadedEvent(
                        biddingBanner.ad,
                        biddingBanner.type,
                        biddingBanner.floor,
                        biddingBanner.floorCoefficient,
                        biddingBanner.floorIndex,
                        preLoaded = baseBanner != null
                    )
                )
            }.also {
                this.biddingBanner = it
            }
        }
        loadInProgress = false
        return baseBanner != null
    }

    /**
     * Runs the load loop of a step: retries until a base banner is loaded.
     */
    internal suspend fun runStep(step: AdBannerLoadStep) {
        // Same retry loop as loadIfNeeded, driven by FetchLambda on the step's owner, with its
        // result cast to Boolean.
        retryWithBackoff { FetchLambda(step.owner)() as Boolean }
    }

    /**
     * Returns once no load is in progress; a backoff delay counts as not loading.
     */
    internal suspend fun awaitIdle() {
        // Returns at once if no round is running.
        loadState.first { !it }
    }

    /**
     * Returns at once when the first call succeeds; otherwise waits 2, 4, 8 and then 16 seconds
     * between tries, since count caps at 4.
     */
    private suspend fun retryWithBackoff(fetchLambda: suspend () -> Boolean) {
        var count = 0
        while (!fetchLambda.invoke()) {
            count = minOf(4, count + 1)
            val delaySeconds = 2.0.pow(count).toInt()
            delay(delaySeconds.toDuration(DurationUnit.SECONDS))
        }
    }

    companion object {
        /** One load round of the controller, as FetchLambda runs it. */
        internal suspend fun loadAndPublish(controller: AdBannerLoadController): Boolean = controller.loadAndPublish()
    }
}
