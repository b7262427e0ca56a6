/*
 * Decides whether banner, interstitial and rewarded ads may be shown, and drives their loading and
 * display from one shared singleton. initRoutine starts the mediation SDK from remote settings,
 * marks initializedFlow true and queues the first fetches. runWatchdog then loops, turning the
 * fetch-pending flags into loads and pacing itself by delaySeconds. Show requests pass through
 * isPlaceSkipped and shouldSkipGroup, which read the place and group rules of the remote config,
 * the Clock.now() timestamps kept here and the skip counters in AdsSkipStorage. Results reach the
 * host app through the nullable callback fields, each invoked on the IO dispatcher.
 */
package pellevan.saykit.core

import com.applovin.mediation.MaxError
import com.google.gson.reflect.TypeToken
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pellevan.saykit.SayKitAdShownCallback
import pellevan.saykit.SayKitBannerDisplayedCallback
import pellevan.saykit.SayKitBannerRevenuePaidCallback
import pellevan.saykit.SayKitInterstitialClosedCallback
import pellevan.saykit.SayKitInterstitialDisplayedCallback
import pellevan.saykit.SayKitInterstitialRevenuePaidCallback
import pellevan.saykit.SayKitRewardedClosedCallback
import pellevan.saykit.SayKitRewardedDisplayedCallback
import pellevan.saykit.SayKitRewardedRevenuePaidCallback
import pellevan.shared.util.isEmpty
import pellevan.shared.util.trimOrNullIfBlank

// Keeps the state of banner, interstitial and rewarded ads and decides when an ad may be shown.
internal object AdsManager {
    /**
     * Consumed once by flushRewardedClosed, which reads and clears it before delivering;
     * onRewardedShowFailed delivers false through that path.
     */
    var rewardedClosedCallback: SayKitRewardedClosedCallback? = null

    /**
     * Becomes true once initRoutine has set up the SDK. isInterstitialAvailable, showInterstitial
     * and autoShowBanner return early while it is false, and warmUp runs initRoutine only while it
     * is still false.
     */
    val initializedFlow = MutableStateFlow(false)
    var adsPaused = false
    /**
     * Seconds runWatchdog sleeps between passes; cleanDelay resets it to 0.5 and incrementDelay
     * grows it up to maxDelaySeconds.
     */
    var delaySeconds = 0.5
    /**
     * Doubled by each incrementDelay call; cleanDelay sets it to 1, so the first step after a
     * reset gives 2.
     */
    var delayMultiplier = 2
    /**
     * Automatic banners wait until the app start timer reaches this 10 second mark, unless
     * disableAutoBannerTimeouts is set.
     */
    val defaultDelay = 10.toDuration(DurationUnit.SECONDS)
    /**
     * Once true, incrementDelay stops doubling and keeps delaySeconds at maxDelaySeconds until
     * cleanDelay runs.
     */
    var delayCapped = false

    /**
     * Passed as timers to MaxAds.buildAdJson for the interstitial_tag event in showInterstitial.
     */
    var adExtras: List<String>? = null

    var adShownCallback: SayKitAdShownCallback? = null
    var bannerAutoStart: Boolean = true
    var bannerDisplayedCallback: SayKitBannerDisplayedCallback? = null
    var bannerRevenuePaidCallback: SayKitBannerRevenuePaidCallback? = null
    var interstitialDisplayedCallback: SayKitInterstitialDisplayedCallback? = null
    var interstitialRevenuePaidCallback: SayKitInterstitialRevenuePaidCallback? = null
    var rewardedDisplayedCallback: SayKitRewardedDisplayedCallback? = null
    var rewardedRevenuePaidCallback: SayKitRewardedRevenuePaidCallback? = null

    /**
     * The format on screen or about to be. showInterstitial sets Interstitial before its coroutine
     * picks an ad, so isAdShowing is already true while it waits. The no-ad branch and
     * onRewardedShowFailed set it back to None.
     */
    var currentAdFormat: AdFormat = AdFormat.None
    // What the player looks at: an ad of a network, or the game.
    var activityScreen: ActivityScreen = GameScreen(0)
    /**
     * Clock.now() at the end of SDK setup; shouldSkipGroup measures the skip-after-start window
     * from it.
     */
    var startTime = 0
    /**
     * Request flags read by runWatchdog: the pending flag asks for a fetch, and the matching force
     * flag is reported as the manual param of the fetch event and then cleared. initRoutine, the
     * watchdog timeout and onInterstitialFinished set the pending flag.
     */
    var interstitialFetchPending = false
    var interstitialForceFlag = false
    /**
     * Network of the winning interstitial, reported by trackActivity when the interstitial screen
     * becomes active.
     */
    var lastInterstitialNetwork: String = ""
    /**
     * Lets showInterstitial reject a second call within one Clock.now() unit of the last accepted
     * attempt.
     */
    var lastInterstitialShowAttempt = 0
    /**
     * The watchdog times out against this value and also uses it to keep interstitial fetches at
     * least 1 apart.
     */
    var lastInterstitialFetchTime = 0
    /**
     * Set when the show coroutine commits to an ad; shouldSkipGroup compares it with
     * skip_after_interstitial.
     */
    var lastInterstitialShownTime = 0
    var interstitialShowCount = 0
    var rewardedFetchPending = false
    var rewardedForceFlag = false
    var lastRewardedPlacement: String = ""
    var lastRewardedFetchTime = 0
    /**
     * Compared with skip_after_rewarded in shouldSkipGroup.
     */
    var lastRewardedShownTime = 0
    var lastRewardedShowAttempt = 0
    var lastSkipTime = 0
    /**
     * Placement of the last committed interstitial show; markPlacementShown also sets it.
     */
    var lastShownPlacement: String = ""

    /**
     * showInterstitial stores the free RAM reading in MB here at the moment it accepts a show.
     */
    var pendingShowIndex = 0

    /**
     * Keyed by ad group name. Holds the force-impression counter, which updateSkipCounters resets
     * to 0 when a show commits.
     */
    val forcedImpressionCounts = mutableMapOf<String, Int>()
    /**
     * Keyed by group name. Records when the counter was last raised, so calls 1 or less apart
     * count once.
     */
    val lastForcedImpressionTimes = mutableMapOf<String, Int>()
    /**
     * Keyed by "placement_event"; holds the last send time for trackThrottledEvent.
     */
    val lastEventTimes = mutableMapOf<String, Int>()

    suspend fun flushRewardedClosed(isReward: Boolean) {
        // The callback is taken and the field cleared before the suspension, so a close during
        // the delivery does not deliver to the same callback again, and a show's new callback
        // set meanwhile is kept.
        val cb = rewardedClosedCallback
        rewardedClosedCallback = null
        callRewardedClosedCallback(isReward, cb)
    }

    /**
     * Runs the same checks as showInterstitial, but without the attempt throttle, the not-loaded
     * event or any show. A null placement maps to ad_interstitial_null and a blank one to
     * ad_interstitial_empty. It still has side effects: isPlaceSkipped can raise the
     * force-impression counter, send throttled skip events and set firstInterstitialShown, and
     * checkFreeMemory(true) can send its memory event.
     */
    fun isInterstitialAvailable(placement: String?, skipOffset: Int): Boolean {
        if (!initializedFlow.value) return false
        val adPlacement = if (placement == null) {
            "ad_interstitial_null"
        } else {
            val trimmed = placement.trim()
            if (trimmed.isEmpty()) "ad_interstitial_empty" else trimmed
        }
        if (getAnalyticsState().isPremium()) return false
        if (isPlaceSkipped(adPlacement, false, skipOffset)) return false
        if (!checkFreeMemory(true)) return false
        if (!isInterstitialReady()) return false
        return true
    }

    /**
     * Each call* method logs, then switches to the IO dispatcher and suspends until the host
     * callback returns. A null callback field makes the call do nothing after the log.
     */
    suspend fun callAdShownCallback(format: String, dateTime: String, networkName: String, creativeId: String) {
        val message = "[AdsManager][callAdShownCallback] type=$format, time=$dateTime, network=$networkName, creativeId=$creativeId"
        logger().debug(message)
        withContext(dispatchers().ioDispatcher) {
            adShownCallback?.callback(format, dateTime, networkName, creativeId)
        }
    }

    suspend fun callBannerDisplayedCallback(json: String) {
        val message = "[AdsManager][callBannerDisplayedCallback] json=$json"
        logger().debug(message)
        withContext(dispatchers().ioDispatcher) {
            bannerDisplayedCallback?.callback(json)
        }
    }

    suspend fun callBannerRevenuePaidCallback(json: String) {
        val message = "[AdsManager][callBannerRevenuePaidCallback] json=$json"
        logger().debug(message)
        withContext(dispatchers().ioDispatcher) {
            bannerRevenuePaidCallback?.callback(json)
        }
    }

    suspend fun callInterstitialDisplayedCallback(json: String) {
        val message = "[AdsManager][callInterstitialDisplayedCallback] json=$json"
        logger().debug(message)
        withContext(dispatchers().ioDispatcher) {
            interstitialDisplayedCallback?.callback(json)
        }
    }

    suspend fun callInterstitialRevenuePaidCallback(json: String) {
        val message = "[AdsManager][callInterstitialRevenuePaidCallback] json=$json"
        logger().debug(message)
        withContext(dispatchers().ioDispatcher) {
            interstitialRevenuePaidCallback?.callback(json)
        }
    }

    /**
     * Takes the callback as a parameter instead of reading rewardedClosedCallback, so
     * flushRewardedClosed can clear the field first.
     */
    suspend fun callRewardedClosedCallback(isReward: Boolean, callback: SayKitRewardedClosedCallback?) {
        val message = "[AdsManager][callRewardedClosedCallback] rewarded=$isReward"
        logger().debug(message)
        withContext(dispatchers().ioDispatcher) {
            callback?.callback(isReward)
        }
    }

    suspend fun callRewardedDisplayedCallback(json: String) {
        val message = "[AdsManager][callRewardedDisplayedCallback] json=$json"
        logger().debug(message)
        withContext(dispatchers().ioDispatcher) {
            rewardedDisplayedCallback?.callback(json)
        }
    }

    suspend fun callRewardedRevenuePaidCallback(json: String) {
        val message = "[AdsManager][callRewardedRevenuePaidCallback] json=$json"
        logger().debug(message)
        withContext(dispatchers().ioDispatcher) {
            rewardedRevenuePaidCallback?.callback(json)
        }
    }

    /**
     * Suspends through the banner wait, so a caller can wait up to defaultDelay plus the time
     * until the app reports ready before this returns.
     */
    suspend fun initRoutine() {
        val settings = remoteConfigController().config.ads_settings
        val maxSdkEnabled = Flags.isEnabled(settings.maxsdk_enabled)
        val messageEnabled = "[AdsManager][initRoutine] maxSdkEnabled=$maxSdkEnabled"
        logger().debug(messageEnabled)
        if (maxSdkEnabled) {
            // Each id is trimmed and blank ones become null; blank list entries are dropped, and a
            // missing list stays null.
            val maxsdkNativeId = settings.maxsdk_native_id.trimOrNullIfBlank()
            val maxsdkNativeIds = settings.maxsdk_native_ids?.mapNotNull { it.trimOrNullIfBlank() }
            val maxsdkBannerId = settings.maxsdk_banner_id.trimOrNullIfBlank()
            val maxsdkBannerIds = settings.maxsdk_banner_ids?.mapNotNull { it.trimOrNullIfBlank() }
            val maxsdkInterstitialId = settings.maxsdk_interstitial_id.trimOrNullIfBlank()
            val maxsdkInterstitialIds = settings.maxsdk_interstitial_ids?.mapNotNull { it.trimOrNullIfBlank() }
            val maxsdkInterstitialPostId = settings.maxsdk_interstitial_post_id.trimOrNullIfBlank()
            val maxsdkInterstitialPreId = settings.maxsdk_interstitial_pre_id.trimOrNullIfBlank()
            val maxsdkRewardedId = settings.maxsdk_rewarded_id.trimOrNullIfBlank()
            val maxsdkRewardedIds = settings.maxsdk_rewarded_ids?.mapNotNull { it.trimOrNullIfBlank() }
            val maxsdkRewardedPostId = settings.maxsdk_rewarded_post_id.trimOrNullIfBlank()
            val maxsdkRewardedPreId = settings.maxsdk_rewarded_pre_id.trimOrNullIfBlank()
            MaxAds.initialize(
                maxsdkNativeId,
                maxsdkNativeIds,
                maxsdkBannerId,
                maxsdkBannerIds,
                maxsdkInterstitialId,
                maxsdkInterstitialIds,
                maxsdkInterstitialPostId,
                maxsdkInterstitialPreId,
                maxsdkRewardedId,
                maxsdkRewardedIds,
                maxsdkRewardedPostId,
                maxsdkRewardedPreId
            )
        } else {
            // With mediation disabled, the SDK is still initialized, with every id null, after
            // sk_mediation_error is reported.
            analytics().sendEvent("sk_mediation_error")
            MaxAds.initialize(null, null, null, null, null, null, null, null, null, null, null, null)
        }
        // The start time, the initialized flag and both fetch requests are set before the banner
        // wait below, so the availability checks work and fetches are queued while the banner is
        // still waiting.
        startTime = Clock.now()
        initializedFlow.value = true
        interstitialFetchPending = true
        interstitialForceFlag = false
        rewardedFetchPending = true
        rewardedForceFlag = false
        // Background banner jobs start only when neither the local nor the remote config disables
        // banners and the user is not premium.
        if (!ServiceLocator.localConfig.value.config.disableBanner) {
            if (!Flags.isEnabled(remoteConfigController().config.ads_settings.banner_disabled)) {
                if (!getAnalyticsState().isPremium()) {
                    MaxAds.startBackgroundJobs()
                }
            }
        }
        val config = ServiceLocator.localConfig.value.config
        // disableAutoBanner returns only after SDK setup is done, so it skips just the automatic
        // banner.
        if (config.disableAutoBanner) return
        val bannerDelayDisabled = config.disableAutoBannerTimeouts
        if (!bannerDelayDisabled) {
            val elapsed = ServiceLocator.appStartTimer.value.elapsed()
            // Example: 4 s after app start the routine sleeps the remaining 6 s; after 12 s it
            // does not sleep.
            if (elapsed < defaultDelay) {
                val remaining = defaultDelay - elapsed
                delay(remaining)
            }
            // Suspends until readyFlow yields true.
            ServiceLocator.appReadyState.value.readyFlow.first { it == true }
        }
        // When bannerAutoStart is false, the banner waits for a later autoShowBanner call.
        if (bannerAutoStart) {
            autoShowBanner()
        }
    }

    /**
     * Maps a placement to its group's show_popup value. A missing place gives Disabled, and a
     * missing group gives create(0).
     */
    fun getPopupType(placement: String): InterstitialPopupType {
        try {
            val place = RemoteConfigManager.config.findAdsPlace(placement)
            if (place != null) {
                val group = RemoteConfigManager.config.findAdsGroup(place.group)
                return InterstitialPopupType.Companion.create(group?.show_popup ?: 0)
            }
        } catch (e: Throwable) {
            // Any lookup failure is reported and treated as a disabled popup type.
            analytics().sendEvent("sk_exception", extra = "GetPopupType ${e.message}")
        }
        return InterstitialPopupType.Disabled
    }

    /**
     * Repeats initRoutine's banner checks so it can be called on its own. Unlike initRoutine it
     * does not wait: it returns if the app is not ready or, with timeouts on, if defaultDelay has
     * not passed since app start.
     */
    fun autoShowBanner() {
        if (!initializedFlow.value) return
        val config = ServiceLocator.localConfig.value.config
        if (config.disableBanner) return
        if (Flags.isEnabled(remoteConfigController().config.ads_settings.banner_disabled)) return
        if (getAnalyticsState().isPremium()) return
        if (ServiceLocator.appReadyState.value.readyFlow.value != true) return
        if (!ServiceLocator.localConfig.value.config.disableAutoBannerTimeouts) {
            if (ServiceLocator.appStartTimer.value.elapsed() < defaultDelay) return
        }
        MaxAds.startBackgroundJobs()
        // The routine is launched on MaxAds.scope, so this returns before any banner shows.
        MaxAds.scope.launch { MaxAds.AutoBannerRoutine() }
    }

    /**
     * Checks memory only when ads_free_memory_check_enabled is 1. Example: with a threshold of 200
     * MB, 150 MB free blocks the ad and, with showEvent, sends interstitial_memory_skip with 150;
     * 250 MB free passes. A reading of 0 or less never blocks.
     */
    fun checkFreeMemory(showEvent: Boolean): Boolean {
        if (RemoteConfigManager.config.runtime.ads_free_memory_check_enabled == 1) {
            val freeMemMb = memoryInfo().getFreeRamMb()
            if (freeMemMb > 0 && freeMemMb <= RemoteConfigManager.config.runtime.ads_free_memory_count) {
                if (showEvent) analytics().sendEvent("interstitial_memory_skip", param1 = freeMemMb)
                return false
            }
        }
        return true
    }

    /**
     * Resets the watchdog pacing; the next incrementDelay doubles the multiplier to 2 and yields
     * 0.25 s.
     */
    fun cleanDelay() {
        delaySeconds = 0.5
        delayCapped = false
        delayMultiplier = 1
        DebugLog.log("AdsManager CleanDelayValue $delaySeconds")
    }

    // Grows the watchdog delay exponentially until it reaches maxDelaySeconds.
    fun incrementDelay() {
        // Steps after a reset: multipliers 2, 4, 8, 16 and 32 give (m-1)*0.25 = 0.25, 0.75, 1.75,
        // 3.75 and 7.75 s. Multiplier 64 gives 15.75, which is at least 10, so delayCapped is set
        // and delaySeconds stays 10 from then on.
        try {
            if (delayCapped) {
                delaySeconds = maxDelaySeconds.toDouble()
            } else {
                delayMultiplier = delayMultiplier shl 1
                val delayValue = (delayMultiplier - 1) * 0.5 / 2
                if (delayValue >= maxDelaySeconds.toDouble()) {
                    delayCapped = true
                    delaySeconds = maxDelaySeconds.toDouble()
                } else {
                    delaySeconds = delayValue
                }
            }
            DebugLog.log("AdsManager IncrementDelayValue $delaySeconds")
        } catch (e: Throwable) {
            // Any error puts the delay back to the reset values of cleanDelay.
            DebugLog.log("AdsManager.IncrementDelayValue error ${e.message}")
            cleanDelay()
        }
    }

    /**
     * Decides whether an interstitial takes a rewarded ad's place. It returns skip when the
     * feature flag is off or no interstitial is loaded, and shows with RewardedNoFill when no
     * rewarded ad is loaded.
     */
    fun interstitialRewardOutcome(): ShowOutcome {
        val settings = remoteConfigController().config.ads_settings
        if (!Flags.isEnabled(settings.interstitial_reward_enabled)) {
            return SkipAction.instance
        }
        val interstitialInfo = getInterstitialLoader().selectBestAd(true)?.first ?: return SkipAction.instance
        val rewardedInfo = ServiceLocator.rewardedLoader.value.selectBestAd()?.first
            ?: return ShowAction(InterstitialReason.RewardedNoFill)
        // A positive limit allows that many revenue-based replacements, counted in
        // replacedRewardedCount. With limit 2 and 1 done, interstitial revenue 0.03 against
        // rewarded 0.02 shows the interstitial; equal or lower revenue skips. Once the count
        // reaches the limit, or when the limit is negative, the result is skip.
        val limit = settings.interstitial_reward_times
        if (limit > 0 && replacedRewardedCount < limit) {
            val interstitialRevenue = interstitialInfo.ad.revenue
            val rewardedRevenue = rewardedInfo.ad.revenue
            return if (interstitialRevenue > rewardedRevenue) {
                ShowAction(InterstitialReason.InterstitialWins)
            } else {
                SkipAction.instance
            }
        }
        // A limit of 0 turns off revenue replacement and leaves only the live-replace switch,
        // which is read under the ad state lock.
        if (limit == 0) {
            val adState = getAdState()
            val liveReplace = synchronized(adState.lock) { adState.liveReplaceEnabled }
            if (liveReplace) {
                return ShowAction(InterstitialReason.LiveReplace)
            }
        }
        return SkipAction.instance
    }

    @JvmStatic
    fun getAdCounters(): AdCountersImpl {
        return ServiceLocator.adCounters.value
    }

    @JvmStatic
    fun getInterstitialLoader(): InterstitialLoader {
        return ServiceLocator.interstitialPool.value
    }

    @JvmStatic
    fun dispatchers(): CoroutineDispatchers {
        return ServiceLocator.coroutineDispatchers.value
    }

    @JvmStatic
    fun analytics(): AnalyticsTracker {
        return ServiceLocator.eventTracker.value
    }

    @JvmStatic
    fun getAdState(): AdStateProvider {
        return ServiceLocator.liveUpdatesManager.value
    }

    @JvmStatic
    fun logger(): Logger {
        return ServiceLocator.logger.value
    }

    fun memoryInfo(): MemoryInfo {
        return ServiceLocator.memoryInfo.value
    }

    @JvmStatic
    fun remoteConfigController(): RemoteConfigManager {
        return ServiceLocator.remoteConfigManager.value
    }

    @JvmStatic
    fun getAnalyticsState(): AnalyticsState {
        return ServiceLocator.storage.value
    }

    /**
     * Ready when any cached loader reports ready, or when a waterfall can still fetch:
     * post-bidding is enabled, or bidding is allowed and pre-bidding is enabled.
     * disableInterstitial in the local config overrides all of these.
     */
    fun isInterstitialReady(): Boolean {
        if (ServiceLocator.localConfig.value.config.disableInterstitial) return false
        val loader = getInterstitialLoader()
        val hasCachedAds = loader.loaders.any { it.isReady }
        val hasWaterfall = (loader.interstitialPostBiddingLoader as AdLoaderBase).isEnabled ||
            (loader.isBiddingAllowed(false) && (loader.interstitialPreBiddingLoader as PreBidAd).isEnabled)
        return hasCachedAds || hasWaterfall
    }

    /**
     * Checks run in order: a cached ready ad, then the post-bidding loader. If pre-bidding is not
     * ready yet and pre_bidding_await is on, the answer is false; otherwise it is whether the
     * pre-bidding loader is enabled.
     */
    fun isRewardedAvailable(): Boolean {
        val loader = ServiceLocator.rewardedLoader.value
        val hasCachedAds = loader.loaders.any { it.isReady }
        if (hasCachedAds) return true
        val postBidder = ServiceLocator.postBiddingLoader.value.isEnabled
        if (postBidder) return true
        val allowPreBidding = loader.preBiddingReady
        if (!allowPreBidding) {
            val preBiddingAwait = Flags.isEnabled(remoteConfigController().config.ads_settings.pre_bidding_await)
            if (preBiddingAwait) return false
        }
        return ServiceLocator.preBiddingLoader.value.isEnabled()
    }

    /**
     * The ad state hears the close first, then the pending rewarded callback gets false, then a
     * refetch is queued, forced when the failed ad came from post-bidding. Only after that is the
     * format cleared.
     */
    suspend fun onRewardedShowFailed(error: MaxError, info: AdInfo) {
        val errorMessage = MaxErrorUtils.describeError(error)
        val infoLabel = MaxAds.buildAdJson(info.ad, floor = info.floor, floors = info.floorExtra, adType = info.adUnitType, postBiddingCoefficient = info.postBiddingCoefficient)
        analytics().sendEvent("rewarded_failed", extra = errorMessage, extra2 = infoLabel)
        logger().debug("AdsManager.OnRewardedShowFailed")
        getAdState().onAdClosed(AdFormat.Rewarded)
        flushRewardedClosed(false)
        val postBidding = info.isPostBidding
        rewardedFetchPending = true
        rewardedForceFlag = postBidding
        currentAdFormat = AdFormat.None
    }

    fun trackActivity(isActive: Boolean) {
        // The activity value is 1 for interstitial, 2 for rewarded and 0 for game. Becoming
        // inactive sends param2 1.
        if (isActive) {
            when (currentAdFormat) {
                AdFormat.Interstitial -> {
                    val network = lastInterstitialNetwork
                    activityScreen = InterstitialScreen(network)
                    analytics().sendEvent("activity", param1 = 1, param2 = 0, extra = network)
                }
                AdFormat.Rewarded -> {
                    val network = rewardedNetwork
                    activityScreen = RewardedScreen(network)
                    analytics().sendEvent("activity", param1 = 2, param2 = 0, extra = network)
                }
                AdFormat.None -> {
                    activityScreen = GameScreen(0)
                    analytics().sendEvent("activity", param1 = 0, param2 = 0, extra = "Game")
                }
            }
        } else {
            activityScreen = GameScreen(3)
            analytics().sendEvent("activity", param1 = 0, param2 = 1, extra = "Game")
        }
    }

    /**
     * Purchase reporting runs only when disable_fb_purchase_manager is not 1,
     * fb_purchase_ads_revenue is 1 and revenue is above 0. With a positive
     * fb_purchase_ads_revenue_session, the amount is added to FbPurchaseReporter.cpmSum and stored
     * under purchaseCpmSumKey (a sum of 0.4 plus 0.1 stores 0.5). Otherwise it is reported at once
     * in USD.
     */
    fun reportRevenue(format: String, adType: Int, info: AdInfo, reason: InterstitialReason?) {
        val revenue = info.ad.revenue.toFloat()
        if (RemoteConfigManager.config.runtime.disable_fb_purchase_manager != 1) {
            if (RemoteConfigManager.config.runtime.fb_purchase_ads_revenue == 1) {
                if (revenue > 0f) {
                    if (RemoteConfigManager.config.runtime.fb_purchase_ads_revenue_session > 0) {
                        val sum = FbPurchaseReporter.cpmSum + revenue
                        FbPurchaseReporter.cpmSum = sum
                        SharedPrefsCache.instance.putFloat(sum, FbPurchaseReporter.purchaseCpmSumKey)
                    } else {
                        FbPurchaseReporter.reportPurchase(revenue, "USD")
                    }
                }
            }
        }
        val cpm = AdCpmRecord(format, adType)
        val impressionRevenue = info.ad.revenue.toFloat()
        // Revenue is recorded in a coroutine on MaxAds.scope, so it may finish after this method
        // returns; it is skipped unless disable_imp_manager is 0.
        if (RemoteConfigManager.config.runtime.disable_imp_manager == 0) {
            MaxAds.scope.launch {
                AdRevenueRecorder.recordRevenue(cpm, impressionRevenue)
            }
        }
        // Only "i" selects the interstitial format and counters; every other format string is
        // treated as rewarded.
        val displayFormat = if (format == "i") AdFormat.Interstitial else AdFormat.Rewarded
        val count = if (format == "i") getAdCounters().interstitialCount else getAdCounters().rewardedCount
        val sessionCount = if (format == "i") getAdCounters().interstitialSessionCount else getAdCounters().rewardedSessionCount
        // The reason's value is passed as the network argument; a null reason passes null.
        val network = reason?.value
        getAdState().onVideoAdImpression(displayFormat, info, network, count, sessionCount)
    }

    /**
     * Called when a show commits. It resets the group's force-impression counter and advances its
     * skip-period window. If the stored end time has passed, a new window ends
     * skip_period_duration after now and the count restarts at 1; inside a window the count grows
     * by 1. Example: with duration 300, shows at 0, 50 and 100 leave the window ending at 300 with
     * count 3. An unknown place or group returns without changes.
     */
    fun updateSkipCounters(placement: String) {
        val placeConfig = RemoteConfigManager.config.findAdsPlace(placement) ?: return
        val groupConfig = RemoteConfigManager.config.findAdsGroup(placeConfig.group) ?: return
        val now = Clock.now()
        forcedImpressionCounts[groupConfig.group] = 0
        // The end time is read from skipUntilCache under its lock, while the counts and the new
        // end time go through the AdsSkipStorage getters and setters.
        val groupSkipUntil = synchronized(AdsSkipStorage) { AdsSkipStorage.skipUntilCache }
        val timeLimit = groupSkipUntil[groupConfig.group] ?: 0
        val skipCountsMap = AdsSkipStorage.getSkipCounts()
        val attemptsSoFar = skipCountsMap[groupConfig.group] ?: 0
        var skipAttempts = 0
        if (timeLimit < now) {
            val untilMap = AdsSkipStorage.getSkipUntil().toMutableMap()
            untilMap[groupConfig.group] = groupConfig.skip_period_duration + now
            AdsSkipStorage.setSkipUntil(untilMap)
        } else {
            skipAttempts = attemptsSoFar
        }
        val newSkipAttempts = (skipAttempts + 1).coerceAtLeast(1)
        val countsMap = AdsSkipStorage.getSkipCounts().toMutableMap()
        countsMap[groupConfig.group] = newSkipAttempts
        AdsSkipStorage.setSkipCounts(countsMap)
    }

    /**
     * Nothing is skipped before the remote config is loaded. A placement missing from the config
     * is reported and handled as a synthetic place in group default: rewarded placements always
     * show, and interstitial ones go through the skip rules.
     */
    fun isPlaceSkipped(placement: String, isRewarded: Boolean, skipOffset: Int): Boolean {
        if (!remoteConfigController().isLoaded) return false
        var config = RemoteConfigManager.config.findAdsPlace(placement)
        if (config == null) {
            trackThrottledEvent(placement, "ads_place_not_found", null)
            config = AdsPlace().apply {
                type = if (isRewarded) "rewarded" else "interstitial"
                status = if (isRewarded) STATUS_ALWAYS else STATUS_SKIP
                this.place = placement
                group = "default"
            }
        }
        // Status off always skips, always never skips, skip runs the group rules, and any other
        // status skips.
        if (config.status == STATUS_OFF) {
            trackThrottledEvent(placement, "ads_off", null)
            return true
        }
        if (config.status == STATUS_ALWAYS) return false
        if (config.status == STATUS_SKIP) {
            val adState = getAdState()
            val limits = synchronized(adState.lock) { adState.frequencyCaps }
            var groupConfig = remoteConfigController().config.findAdsGroup(config.group)
            // Frequency caps from the ad state override the group's four skip-after values. When
            // any one is set, all four are replaced and the unset ones become 0: with only
            // skipAfterStart 30, skip_after_interstitial becomes 0 as well. The changes are made
            // on Clone() of the group, or on a new AdsGroup when none was found.
            val hasOverrides = limits.skipAfterFirstAppStart != null ||
                    limits.skipAfterStart != null ||
                    limits.skipAfterInterstitial != null ||
                    limits.skipAfterRewarded != null
            if (hasOverrides) {
                val workingGroup = groupConfig?.Clone() ?: AdsGroup()
                workingGroup.skip_after_first_app_start = limits.skipAfterFirstAppStart ?: 0
                workingGroup.skip_after_start = limits.skipAfterStart ?: 0
                workingGroup.skip_after_interstitial = limits.skipAfterInterstitial ?: 0
                workingGroup.skip_after_rewarded = limits.skipAfterRewarded ?: 0
                groupConfig = workingGroup
            }
            // A group missing from the config, with no override, skips the show and is reported
            // under the group name.
            if (groupConfig == null) {
                trackThrottledEvent(config.group, "ads_group_not_found", null)
                return true
            }
            return shouldSkipGroup(groupConfig, placement, skipOffset)
        }
        return true
    }

    /**
     * Applies the rules in order, and the first one that decides returns: smart-user delay, skip
     * after start, forced impression, the gap since the last interstitial and rewarded, then the
     * skip period. skipOffset shortens every time window, and a null placement suppresses the
     * throttled events.
     */
    fun shouldSkipGroup(group: AdsGroup, placement: String?, skipOffset: Int): Boolean {
        val sdkConfig = ServiceLocator.localConfig.value.config
        val remoteConfig = remoteConfigController().config
        // Smart interstitial.
        if (sdkConfig.enableSmartInterstitials && remoteConfig.runtime.disable_smart == 0 && group.smart == 1 && StorageState.isSmartUser) {
            // Smart users skip while their playing time is below smart_interstitial_delay seconds
            // and their start count is at most smart_interstitial_max_sessions.
            val config = remoteConfig.ads_settings
            val tracker = ServiceLocator.playingTimeTracker.value
            val playTime = synchronized(tracker) {
                tracker.updateElapsed()
                tracker.playingTime
            }
            if (playTime.inWholeSeconds < config.smart_interstitial_delay && getAnalyticsState().startCount <= config.smart_interstitial_max_sessions) {
                if (placement != null) trackThrottledEvent(placement, "ads_skip_smart", null)
                return true
            }
        }
        val nowSec = Clock.now()
        val secondsSinceStart = nowSec - startTime
        // Skip after start.
        val skipAfterStart = if (getAnalyticsState().startCount <= 1 && group.skip_after_first_app_start > 0 && !AnalyticsEvents.firstInterstitialShown) {
            logger().debug("AdsManager.GetSkipAfterStart: skip_after_first_app_start.")
            group.skip_after_first_app_start
        } else group.skip_after_start
        // The first-start window applies only on the first app start, before any call has passed
        // this point. Example: with window 60 and offset 10, 50 seconds after startTime is still
        // skipped (50 <= 50), and 51 is not.
        if (secondsSinceStart <= skipAfterStart - skipOffset) {
            if (placement != null) trackThrottledEvent(placement, "ads_skip_start", null)
            return true
        }
        // The first-interstitial flag is set and persisted as soon as the start window passes,
        // before the later rules. So it is set even when this call still ends in a skip or comes
        // from isInterstitialAvailable.
        if (!AnalyticsEvents.firstInterstitialShown) {
            AnalyticsEvents.firstInterstitialShown = true
            SharedPrefsCache.instance.putInt(AnalyticsEvents.firstInterstitialShownKey, 1)
            val impressions = getAnalyticsState().startCount
            if (impressions <= 1 && group.skip_after_first_app_start > 0 && placement != null) {
                analytics().sendEvent("sk_first_inter_shown", param1 = group.skip_after_first_app_start, param2 = impressions)
            }
        }
        // Force impression.
        if (group.force_impression_every > 0) {
            // Calls more than 1 apart raise the group's counter; when it is a multiple of
            // force_impression_every, the show is forced past the remaining rules. Example: every
            // 3 forces shows at counter 3, 6 and 9, and updateSkipCounters resets the counter to 0
            // after each committed show.
            val counter = forcedImpressionCounts[group.group] ?: 0
            val last = lastForcedImpressionTimes[group.group] ?: 0
            var updatedCounter = counter
            if (nowSec - last > 1) {
                updatedCounter++
                forcedImpressionCounts[group.group] = updatedCounter
                lastForcedImpressionTimes[group.group] = nowSec
            }
            if (updatedCounter % group.force_impression_every == 0) {
                if (placement != null) trackThrottledEvent(placement, "ads_force_impression", null)
                return false
            }
        }
        // Skip after interstitial / rewarded.
        if (nowSec - lastInterstitialShownTime > group.skip_after_interstitial - skipOffset && nowSec - lastRewardedShownTime > group.skip_after_rewarded - skipOffset) {
            // Skip period.
            if (group.skip_period_duration > 0) {
                // Both gaps have passed, so only the skip period can still block, once the group
                // has had skip_period_limit shows inside a window that has not ended. Example:
                // with limit 3 and a window ending at 300 with count 3, a show is skipped at 150
                // and allowed at 301.
                val untilValue = AdsSkipStorage.getSkipUntil()[group.group] ?: 0
                val attempts = AdsSkipStorage.getSkipCounts()[group.group] ?: 0
                if (untilValue >= nowSec && attempts >= group.skip_period_limit) {
                    if (placement != null) trackThrottledEvent(placement, "ads_skip_period", null)
                    return true
                }
            }
            return false
        }
        // Reached when the last interstitial or rewarded was too recent: with
        // skip_after_interstitial 30 and offset 0, an interstitial shown 20 earlier leads here.
        if (placement != null) trackThrottledEvent(placement, "ads_skip", null)
        return true
    }

    /**
     * Returns true once a show is accepted and launched, not when the ad appears. The callback is
     * called here only when the coroutine finds no ad. The overlap check only reports sk_error and
     * does not stop the show.
     */
    fun showInterstitial(placement: String?, skipOffset: Int, callback: SayKitInterstitialClosedCallback?): Boolean {
        if (!initializedFlow.value) return false
        if (!Flags.isEnabled(remoteConfigController().config.runtime.disable_ad_overlap_check)) {
            when (currentAdFormat) {
                AdFormat.Interstitial -> {
                    analytics().sendEvent("sk_error", extra = "Interstitial ad is showing now", extra2 = "Interstitial")
                }
                AdFormat.Rewarded -> {
                    analytics().sendEvent("sk_error", extra = "Rewarded ad is showing now", extra2 = "Interstitial")
                }
                AdFormat.None -> {}
            }
        }
        val adPlacement = if (placement == null) {
            "ad_interstitial_null"
        } else {
            val trimmed = placement.trim()
            if (trimmed.isEmpty()) "ad_interstitial_empty" else trimmed
        }
        if (getAnalyticsState().isPremium()) return false
        if (isPlaceSkipped(adPlacement, false, skipOffset)) return false
        if (!checkFreeMemory(true)) return false
        if (!isInterstitialReady()) {
            trackThrottledEvent(adPlacement, "interstitial_not_loaded", null)
            return false
        }
        // Attempts 1 or less apart are dropped: with the last attempt at 100, a call at 101
        // returns false and a call at 102 goes on. This check comes after the readiness checks, so
        // a rejected call leaves the state below untouched.
        if (Clock.now() - lastInterstitialShowAttempt <= 1) return false
        currentAdFormat = AdFormat.Interstitial
        lastInterstitialShowAttempt = Clock.now()
        pendingShowIndex = memoryInfo().getFreeRamMb()
        // The winner chosen here only feeds the interstitial_tag event; the coroutine selects
        // again, so the ad shown can differ.
        val winner = getInterstitialLoader().selectBestAd(false)?.first
        val network = winner?.ad?.networkName ?: ""
        lastInterstitialNetwork = network
        var adInfoString: String? = null
        val winnerAd = winner?.ad
        if (winner != null && winnerAd != null) {
            adInfoString = MaxAds.buildAdJson(
                winnerAd,
                floor = winner.floor,
                floors = winner.floorExtra,
                timers = adExtras,
                adType = winner.adUnitType,
                postBiddingCoefficient = winner.postBiddingCoefficient
            )
        }
        trackThrottledEvent(adPlacement, "interstitial_tag", adInfoString)
        MaxAds.scope.launch {
            logger().debug("AdsManager.ShowInterstitial $adPlacement")
            val selected = getInterstitialLoader().selectBestAd(false)
            val adInfo = selected?.first
            val loader = selected?.second
            if (adInfo != null && loader != null) {
                // Skip counters, shown time and placement are recorded before displayInterstitial,
                // so later skip checks already see this show.
                updateSkipCounters(adPlacement)
                currentAdFormat = AdFormat.Interstitial
                lastInterstitialNetwork = adInfo.ad.networkName
                lastShownPlacement = adPlacement
                lastInterstitialShownTime = Clock.now()
                interstitialStartTime = lastInterstitialShownTime
                analytics().sendEvent("interstitial_showing", extra = MaxAds.buildAdJson(adInfo.ad, floor = adInfo.floor, floors = adInfo.floorExtra, adType = adInfo.adUnitType, postBiddingCoefficient = adInfo.postBiddingCoefficient))
                getInterstitialLoader().displayInterstitial(adPlacement, callback)
            } else {
                // When no ad is loaded at show time, the format is reset, the ad state gets a
                // close, and the host callback runs on the main dispatcher, so the caller still
                // gets its close.
                currentAdFormat = AdFormat.None
                logger().debug("AdsManager.ShowInterstitial skip interstitial not loaded, $adPlacement")
                trackThrottledEvent(adPlacement, "interstitial_not_loaded", null)
                getAdState().onAdClosed(AdFormat.Interstitial)
                callback?.let { withContext(dispatchers().mainDispatcher) { it.onInterstitialClosed() } }
            }
        }
        // FlagSetJob is launched separately on MaxAds.scope and runs alongside the show coroutine;
        // this code fixes no order between them.
        if (!ServiceLocator.localConfig.value.config.disableInterstitial) {
            MaxAds.scope.launch { FlagSetJob(adPlacement, false).run() }
        }
        return true
    }

    /**
     * param1 is 1 when any listed ad is not from post-bidding, param2 is the manual flag, and
     * extra is a JSON array of ad descriptions, or null for an empty list.
     */
    fun trackAdsList(event: String, infos: List<AdInfo>, manual: Boolean) {
        val hasRegularAds = if (infos.any { !it.isPostBidding }) 1 else 0
        val list = if (infos.isEmpty()) null else infos.map { info ->
            MaxAds.buildAdJson(
                info.ad,
                floor = info.floor,
                floors = info.floorExtra,
                adType = info.adUnitType,
                postBiddingCoefficient = info.postBiddingCoefficient
            )
        }
        val listJson = if (list != null) {
            JsonUtils.toJson(list, object : TypeToken<List<String>>() {}.type)
        } else null
        analytics().sendEvent(
            event,
            param1 = hasRegularAds,
            param2 = if (manual) 1 else 0,
            extra = listJson
        )
    }

    /**
     * Never returns on its own; it ends only when the calling coroutine is cancelled. Each pass,
     * the watchdog timeouts re-queue fetches for formats that are not available. Then each pending
     * format is fetched if at least 1 has passed since its last fetch, and the loop sleeps
     * delaySeconds.
     */
    suspend fun runWatchdog() {
        while (true) {
            val now = Clock.now()
            if (RemoteConfigManager.config.ads_settings.watchdog_interstitial > 0) {
                // Example: with watchdog_interstitial 30 and the last fetch at 100, an
                // interstitial still not ready at 131 sends interstitial_watchdog and queues a
                // fetch.
                if (!isInterstitialReady() && now - lastInterstitialFetchTime > remoteConfigController().config.ads_settings.watchdog_interstitial) {
                    AnalyticsEvents.sendEvent("interstitial_watchdog")
                    interstitialFetchPending = true
                }
            }
            if (RemoteConfigManager.config.ads_settings.watchdog_rewarded > 0) {
                if (!isRewardedAvailable() && now - lastRewardedFetchTime > RemoteConfigManager.config.ads_settings.watchdog_rewarded) {
                    AnalyticsEvents.sendEvent("rewarded_watchdog")
                    rewardedFetchPending = true
                }
            }
            if (interstitialFetchPending && now - lastInterstitialFetchTime >= 1) {
                // While isPremium() is true, the flag stays set, so the fetch is retried on a
                // later pass.
                if (!getAnalyticsState().isPremium()) {
                    // Time and flag are updated before the load is launched; the load runs on
                    // MaxAds.scope, so the loop does not wait for it.
                    lastInterstitialFetchTime = now
                    interstitialFetchPending = false
                    trackAdsList("interstitial_fetch", getInterstitialLoader().collectAds(), interstitialForceFlag)
                    interstitialForceFlag = false
                    if (!ServiceLocator.localConfig.value.config.disableInterstitial) {
                        interstitialLoadStartTime = now
                        MaxAds.scope.launch { getInterstitialLoader().load() }
                    }
                }
            }
            // Rewarded fetches have no premium check here.
            if (rewardedFetchPending && now - lastRewardedFetchTime >= 1) {
                lastRewardedFetchTime = now
                rewardedFetchPending = false
                trackAdsList("rewarded_fetch", ServiceLocator.rewardedLoader.value.getAllAds(), rewardedForceFlag)
                rewardedForceFlag = false
                MaxAds.scope.launch { MaxAds.loadRewarded() }
            }
            delay(delaySeconds.toDuration(DurationUnit.SECONDS))
        }
    }

    // Sends the event at most once per 15 seconds for each placement and event pair.
    fun trackThrottledEvent(placement: String, event: String, tag: String?) {
        val key = "${placement}_$event"
        val lastTime = lastEventTimes[key]
        // Example: an event for key level_end_ads_skip sent at 100 is suppressed at 110 and sent
        // again at 115.
        if (lastTime == null || Clock.now() - lastTime >= 15) {
            lastEventTimes[key] = Clock.now()
            analytics().sendEvent(event, extra = placement, extra2 = tag)
        }
    }

    // State of the ad being shown and of the loads, read by the event collectors and MaxAds.
    var sharedFloors: List<Float>? = null
    var interstitialStartTime = 0
    var shownTime = 0
    var lastActionTime = 0
    @JvmField var interstitialLoadStartTime = 0
    @JvmField var interstitialLoading = false
    @JvmField var interstitialFailed = false
    @JvmField var rewardedLoadStartTime = 0
    @JvmField var rewardedLoading = false
    @JvmField var rewardedFailed = false
    var rewardedNetwork: String = ""
    /**
     * Compared with interstitial_reward_times in interstitialRewardOutcome.
     */
    var replacedRewardedCount = 0
    var rewardedRetries = 0
    @JvmField var rewardedReceived = false
    var rewardClosed = false
    @JvmField var adClicks = 0
    var bannerCount = 0
    var isBannerShown = false

    /**
     * True from the moment showInterstitial accepts a show until the format is set back to None.
     */
    @JvmStatic
    fun isAdShowing(): Boolean = currentAdFormat != AdFormat.None

    // The end of a show queues the next fetch; it is forced when the shown ad came from
    // post-bidding.
    fun onInterstitialFinished(postBidding: Boolean) {
        interstitialFetchPending = true
        interstitialForceFlag = postBidding
    }

    fun markPlacementShown(placement: String) {
        lastShownPlacement = placement
    }

    fun logImpressionJson(json: String) {
        logger().debug("[AdsManager][impression] $json")
    }

    // Shows the best loaded interstitial for the placement; its events reach the waiter started
    // by showInterstitial or awaitInterstitialAsRewarded.
    suspend fun showInterstitialAd(placement: String, isReplacement: Boolean) {
        logger().debug("[AdsManager][showInterstitialAd] placement=$placement, replacement=$isReplacement")
        interstitialStartTime = Clock.now()
        FlagSetJob(placement, isReplacement).run()
    }

    // Waits for the events of an interstitial shown in place of a rewarded ad; the callback gets
    // whether it stayed on screen long enough to earn the reward.
    suspend fun awaitInterstitialAsRewarded(placement: String, reason: InterstitialReason, isLiveReplace: Boolean, callback: SayKitRewardedClosedCallback) {
        // coroutineContext + Job() gives the waiter a new Job with no parent, so it is not a child
        // of the caller's job. join still suspends the caller until the collector ends; cancelling
        // the caller stops the join but not the collector.
        val waiter = CoroutineScope(coroutineContext + Job())
        waiter.launch {
            // Each collector run gets a fresh IntRef.
            RewardedClosedCollector(Ref.IntRef(), isLiveReplace, callback, placement, reason).run(this)
        }.join()
    }

    // Starts the ads from the init chain (WarmUpAction) unless they already run.
    suspend fun warmUp() {
        if (!initializedFlow.value) initRoutine()
    }

    fun showMediationDebugger() {
        // Does nothing when MaxAds.sdk is null.
        MaxAds.sdk?.showMediationDebugger()
    }

    /**
     * Values of AdsPlace.status compared in isPlaceSkipped.
     */
    val STATUS_OFF = "off"
    val STATUS_ALWAYS = "always"
    val STATUS_SKIP = "skip"

    /**
     * Upper bound in seconds for delaySeconds, reached through incrementDelay.
     */
    val maxDelaySeconds = 10
}
