package pellevan.saykit.core

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.sdk.AppLovinSdk
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

/**
 * The post-bid loader of one format: when the waterfall holds an ad, it loads one more ad on its own
 * unit with a floor above that ad's revenue (revenue × coefficient × 1000), retried as the
 * post-bidding config says. Its events go to [events].
 */
internal abstract class AdLoaderBase(deps: RootComponents) : RootComponents by deps {
    abstract val adType: AdFormat
    abstract val tag: String
    abstract val isEnabled: Boolean

    abstract suspend fun loadAdInternal(activity: Activity, sdk: AppLovinSdk, unitId: String)
    abstract fun showAdInternal(activity: Activity, placement: String)
    abstract suspend fun loadAd(floor: Float): AdInfo?

    val events = MutableSharedFlow<AdEvent>()

    // The post-bid ad held now, if any; the Java listener reads and clears it as adInfo.
    @JvmField var adInfo: AdInfo? = null
    @set:JvmName("assignPostBidAd")
    var postBidAd: AdInfo?
        get() = adInfo
        set(value) { adInfo = value }
    val loadedAd: AdInfo? get() = postBidAd

    // Why the shown ad was chosen, sent with its displayed event.
    @JvmField var showReason: ConflictResolution? = null
    var loadStartTime: Duration = Duration.ZERO
    var lastFloor: Float? = null

    private var config: PostBiddingConfig? = null
    private var adUnitId: String? = null
    private var loadJob: Job? = null

    val floorLevel: FloorLevel? get() = config?.frequency
    val floorCoefficient: Float? get() = config?.coefficient

    fun updateConfig(config: PostBiddingConfig) {
        this.config = config
    }

    suspend fun initSdk(sdk: AppLovinSdk, unitId: String?) {
        logger.debug("[$tag][initSdk] adUnitId=$unitId")
        if (unitId == null || adUnitId != null) return
        adUnitId = unitId
        if (config == null) {
            val settings = AdsManager.remoteConfigController().config.ads_settings
            config = PostBiddingConfig(
                settings.post_bidding_times,
                FloorLevel.entries.getOrElse(settings.post_bidding_frequency) { FloorLevel.Default },
                settings.post_bidding_coef,
                settings.post_bidding_retry_delay,
                1
            )
        }
        loadAdInternal((activityProvider as ActivityFlowImpl).awaitActivity(), sdk, unitId)
    }

    /** A waterfall ad loaded: post-bid above it when the floor level takes such an ad. */
    fun loadIfNeeded(adInfo: AdInfo) {
        val level = floorLevel ?: return
        if (level != FloorLevel.Always && adInfo.adUnitType != AdLoadMode.Default) return
        loadPostBidAbove(adInfo)
    }

    /** Loads a post-bid ad with a floor set by [adInfo]'s revenue, retried per the config. */
    fun loadPostBidAbove(adInfo: AdInfo) {
        val config = config ?: return
        if (adUnitId == null || config.tryPostBidding == 0) return
        if (loadJob?.isActive == true) return
        // A held post-bid ad that already pays as much stays.
        val current = postBidAd
        if (current != null && isEnabled && current.ad.revenue >= adInfo.ad.revenue) return
        loadJob = scope.launch {
            repeat(config.times.coerceAtLeast(1)) { attempt ->
                if (attempt > 0) delay(config.retryDelay.toDouble().seconds)
                if (RevenueFloorLambda(this@AdLoaderBase, adInfo).invoke()) return@launch
            }
        }
    }

    fun removeUnavailable() {
        if (!isEnabled) postBidAd = null
    }

    suspend fun show(placement: String, reason: ConflictResolution?) {
        val ad = postBidAd
        if (!isEnabled || ad == null) {
            logger.warning("[$tag][show] Ad is not ready, placement=$placement")
            return
        }
        showReason = reason
        showAdInternal((activityProvider as ActivityFlowImpl).awaitActivity(), cacheKeyBuilder.buildKey(placement, ad.floor, null))
    }

    // Listener hooks.
    fun onAdLoaded(ad: MaxAd) {
        postBidAd = toAdInfo(ad)
    }

    fun onAdLoadFailed(error: MaxError) {
        logger.warning("[$tag][onAdLoadFailed] floor=$lastFloor, error=$error")
    }

    fun clearAd() {
        postBidAd = null
    }

    fun toAdInfo(ad: MaxAd): AdInfo = AdInfo(
        ad = ad,
        adUnitType = AdLoadMode.PostBidding,
        loadStartTime = loadStartTime,
        loadEndTime = currentDuration.value,
        floor = lastFloor,
        postBiddingCoefficient = floorCoefficient,
    )

    fun MaxAd.toPostBidAdInfo(): AdInfo = toAdInfo(this)

    // Sends an event of a MAX listener; Java listeners call this instead of trySend.
    fun send(channel: SendChannel<Any>, event: AdEvent) {
        channel.trySend(event)
    }

    /** Runs the listener block of the ad on the main thread and forwards its events. */
    fun runSuspending(block: suspend (ProducerScope<Any>) -> Unit) {
        scope.launch(Dispatchers.Main) {
            callbackFlow<Any> { block(this) }.collect { if (it is AdEvent) events.emit(it) }
        }
    }
}
