/*
 * Base for a pre-bid ad of one format. It holds whether the unit is initialized, the last loaded
 * ad with its load start and finish times, and the reason for the next show. initIfNeeded marks
 * the unit initialized once, waits for an activity and hands off to the subclass's loadAdInternal.
 * load returns null until then; otherwise it stamps the start time before calling loadAd. Subclass
 * listeners report through onAdLoaded and onAdLoadFailed, which record the ad and send timed
 * analytics. show refuses when the unit is disabled or holds no ad.
 */
package pellevan.saykit.core

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.sdk.AppLovinSdk
import kotlin.coroutines.Continuation
import kotlin.time.Duration
import kotlinx.coroutines.channels.SendChannel

internal abstract class PreBidAd(
    delegate: RootComponents
) : Switchable, PreBidAdDependencies by delegate {

    abstract val adFormat: AdFormat
    abstract val tag: String

    /**
     * Set only by initIfNeeded and never reset here; it gates load and initializedOrNull.
     */
    var initialized: Boolean = false
    @JvmField
    var showReason: ConflictResolution? = null

    @JvmField
    var currentAd: AdInfo? = null
    var loadStartTime: Duration = Duration.ZERO
    var loadedTime: Duration = Duration.ZERO

    fun createPreBidRecord(ad: MaxAd): AdInfo = AdInfo(ad, AdLoadMode.PreBidding, loadStartTime, loadedTime)

    // Non-null once a pre-bid unit is set up, so the waterfall waits for its first result.
    fun initializedOrNull(): Boolean? = if (initialized) true else null

    // Sends an event of a MAX listener; Java listeners call this instead of trySend.
    fun send(channel: SendChannel<Any>, event: AdEvent) {
        channel.trySend(event)
    }

    fun resetIfNotReady() {
        if (!isEnabled) currentAd = null
    }

    fun onAdLoaded(ad: MaxAd) {
        // loadedTime is stamped before the record is built so the AdInfo carries both times. The
        // reported duration comes from timeDiffer relative to loadStartTime and is truncated to
        // whole seconds, so 7.9 s becomes 7.
        loadedTime = currentDuration.value
        currentAd = createPreBidRecord(ad)
        val loadDuration = timeDiffer.getDiff(loadStartTime)

        eventSink.trackEvent(
            "sk_pre_bid_loaded",
            duration = loadDuration.inWholeSeconds.toInt(),
            adType = if (adFormat == AdFormat.Interstitial) 0 else 1,
            details = currentAd?.ad?.let { MaxAds.buildAdJson(it, adType = AdLoadMode.PreBidding) }
        )
    }

    fun onAdLoadFailed(error: MaxError) {
        val loadDuration = timeDiffer.getDiff(loadStartTime)
        eventSink.trackEvent(
            "sk_pre_bid_error",
            duration = loadDuration.inWholeSeconds.toInt(),
            adType = if (adFormat == AdFormat.Interstitial) 0 else 1,
            details = MaxErrorUtils.describeError(error)
        )
    }

    // Returns null while the ad has not been initialized yet
    suspend fun load(): Unit? {
        if (!initialized) return null

        logger.debug("[$tag][load]")
        loadStartTime = currentDuration.value
        return loadAd()
    }

    suspend fun initIfNeeded(sdk: AppLovinSdk, maxAdId: String?) {
        logger.debug("[$tag][initIfNeeded] maxAdId=$maxAdId")

        // A null ad unit id leaves the unit uninitialized, so a later call can still set it up.
        if (maxAdId == null) return
        if (initialized) return

        // Set before the suspending load, so a second call arriving meanwhile returns early
        // instead of loading twice.
        initialized = true

        loadAdInternal((activityProvider as ActivityFlowImpl).awaitActivity(), sdk, maxAdId)
    }

    abstract suspend fun loadAdInternal(activity: Activity, sdk: AppLovinSdk, maxAdId: String)
    abstract suspend fun loadAd()

    suspend fun show(placement: String, reason: ConflictResolution?) {
        val ad = currentAd
        // A disabled unit or a missing ad only logs and tracks sk_error; the ad unit id in the
        // message is null when no ad is loaded.
        if (!isEnabled || ad == null) {
            logger.warning("[$tag][show] Ad is not ready, placement=$placement")
            eventSink.trackEvent(
                "sk_error",
                details = "Can’t find actual pre bid ${adFormat.asText()} loader for adUnit=${ad?.ad?.adUnitId}"
            )
            return
        }

        showReason = reason

        showAdInternal((activityProvider as ActivityFlowImpl).awaitActivity(), cacheKeyBuilder.buildKey(placement, null, null))
    }

    abstract fun showAdInternal(activity: Activity, key: String)

    companion object {
        // initIfNeeded in the form its saved state calls it; null arguments are the saved ones.
        fun initIfNeeded(host: PreBidAd, sdk: AppLovinSdk?, maxAdId: String?, continuation: Continuation<Any?>): Any? {
            // Explicit arguments take precedence over the values saved in the continuation; the !!
            // throws if neither supplies an sdk.
            val state = continuation as? AppLovinInitContinuation
            return continuation.reenter { host.initIfNeeded((sdk ?: state?.sdk)!!, maxAdId ?: state?.appKey) }
        }
    }
}

// The pre-bid events: the load time and the format (0 interstitial, 1 rewarded) as the params,
// the details as the extra.
private fun AnalyticsTracker.trackEvent(event: String, duration: Int = 0, adType: Int = 0, details: String? = null) =
    sendEvent(event, param1 = duration, param2 = adType, extra = details)
