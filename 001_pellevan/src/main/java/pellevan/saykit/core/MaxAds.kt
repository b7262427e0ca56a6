/*
 * Configures and starts the AppLovin MAX mediation SDK from remote config, launches the ad jobs,
 * and builds the JSON attached to impression, revenue and waterfall events. initialize must run
 * first. It stores the merged ad unit ids, the post- and pre-bidding ids and the Amazon slot ids
 * in fields that the start functions and loaders read later. It then builds AppLovinSdkSettings,
 * suspends until the SDK reports its configuration, and only then launches the interstitial,
 * rewarded and watchdog coroutines on the shared scope. Banner jobs start separately through
 * startBackgroundJobs, which reads the same fields. The shown and closed handlers update
 * AdsManager state and send analytics events whose attributes come from buildAdJson.
 */
package pellevan.saykit.core

import android.content.Context
import android.os.Bundle
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.MRAIDPolicy
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxNetworkResponseInfo
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkSettings
import com.applovin.sdk.AppLovinSdkUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import pellevan.shared.util.getOrEmpty
import pellevan.shared.util.trimOrNullIfBlank

/**
 * State lives in this object's fields for the whole process; they stay null until initialize
 * writes them, and every later start function reads them from here.
 */
object MaxAds {
    @JvmField
    val instance: MaxAds = this

    /**
     * Stored before initializeSdk is called and handed as is to the rewarded loader and the banner
     * manager; it is null until initialize reaches that point.
     */
    internal var sdk: AppLovinSdk? = null

    /**
     * Each list comes from mergeAdUnitIds: the non-empty list passed to initialize, else a
     * one-element list of the single id, else null.
     */
    private var nativeAdUnitIds: List<String>? = null
    private var bannerAdUnitIds: List<String>? = null
    internal var interstitialAdUnitIds: List<String>? = null
    private var rewardedAdUnitIds: List<String>? = null

    /**
     * The single post- and pre-bidding ids are stored untrimmed; initialize appends them to the
     * unit lists for the cache and selective-init settings, and the loaders receive them
     * separately.
     */
    internal var interstitialPostBiddingAdUnitId: String? = null
    internal var rewardedPostBiddingAdUnitId: String? = null
    internal var interstitialPreBiddingAdUnitId: String? = null
    internal var rewardedPreBiddingAdUnitId: String? = null

    /**
     * Written only while the Amazon APS flag is enabled: trimmed, with blank values stored as
     * null. When the flag is off these fields keep whatever they held, which is null on first
     * initialization.
     */
    internal var amazonInterSlotId: String? = null
    private var amazonRewardedSlotId: String? = null
    private var amazonBannerSlotId: String? = null
    private var amazonBannerLeaderSlotId: String? = null

    /**
     * These getters resolve through ServiceLocator on every access; nothing is cached in this
     * object.
     */
    internal val interstitialLoader: InterstitialLoader get() = ServiceLocator.interstitialPool.value
    private val context: Context get() = ServiceLocator.context.value
    internal val scope: CoroutineScope get() = ServiceLocator.coroutineScopeLogic.value

    /**
     * Computed on the first read and then fixed for the process, so the context must already be
     * available in ServiceLocator by that read.
     */
    @JvmStatic
    val bannerFormat: MaxAdFormat by lazy {
        resolveBannerFormat()
    }

    private fun resolveBannerFormat(): MaxAdFormat {
        // Tablets get the leaderboard format and all other devices the standard banner; the same
        // value is passed to the banner manager and its render loop.
        return if (AppLovinSdkUtils.isTablet(context)) {
            MaxAdFormat.LEADER
        } else {
            MaxAdFormat.BANNER
        }
    }

    /**
     * The order matters. Ids are stored first, then crash keys and Amazon registration. Settings
     * are built from remote config before the SDK instance is created, because
     * AppLovinSdk.getInstance receives them. Background jobs launch only after initialization
     * completes.
     */
    internal suspend fun initialize(
        nativeAdUnitId: String?,
        nativeAdUnitIds: List<String>?,
        bannerAdUnitId: String?,
        bannerAdUnitIds: List<String>?,
        interstitialDefaultAdUnitId: String?,
        interstitialAdUnitIds: List<String>?,
        interstitialPostBiddingAdUnitId: String?,
        interstitialPreBiddingAdUnitId: String?,
        rewardedDefaultAdUnitId: String?,
        rewardedAdUnitIds: List<String>?,
        rewardedPostBiddingAdUnitId: String?,
        rewardedPreBiddingAdUnitId: String?
    ) {
        // mergeAdUnitIds("a", null) gives ["a"], while mergeAdUnitIds("a", ["b", "c"]) gives ["b",
        // "c"]: a non-empty list replaces the single id instead of joining it.
        MaxAds.nativeAdUnitIds = mergeAdUnitIds(nativeAdUnitId, nativeAdUnitIds)
        MaxAds.bannerAdUnitIds = mergeAdUnitIds(bannerAdUnitId, bannerAdUnitIds)
        MaxAds.interstitialAdUnitIds = mergeAdUnitIds(interstitialDefaultAdUnitId, interstitialAdUnitIds)
        MaxAds.rewardedAdUnitIds = mergeAdUnitIds(rewardedDefaultAdUnitId, rewardedAdUnitIds)
        MaxAds.interstitialPostBiddingAdUnitId = interstitialPostBiddingAdUnitId
        MaxAds.rewardedPostBiddingAdUnitId = rewardedPostBiddingAdUnitId
        MaxAds.interstitialPreBiddingAdUnitId = interstitialPreBiddingAdUnitId
        MaxAds.rewardedPreBiddingAdUnitId = rewardedPreBiddingAdUnitId

        // Tags crash reports with the mediation name and the SDK version before anything else can
        // fail.
        ServiceLocator.crashlytics.value.crashlytics.setCustomKey("mediation", "maxsdk")
        ServiceLocator.crashlytics.value.crashlytics.setCustomKey("maxsdk_version", AppLovinSdk.VERSION)

        val config = ServiceLocator.remoteConfigManager.value.config
        val adsSettings = config.ads_settings
        val remoteRuntime = config.runtime

        // A missing or blank Amazon app id clears all four slot ids, so the rewarded loader and
        // banner manager receive null or empty slots instead of ids from an earlier run.
        if (Flags.isEnabled(adsSettings.amazon_aps_enabled)) {
            val amazonAppId = adsSettings.amazon_aps_app_id.trimOrNullIfBlank()
            if (amazonAppId == null) {
                amazonBannerLeaderSlotId = null
                amazonBannerSlotId = null
                amazonInterSlotId = null
                amazonRewardedSlotId = null
            } else {
                // Registration comes before the slot ids are read. The MAX network info and the
                // MRAID versions and policy are set on the registered instance.
                AdRegistration.getInstance(amazonAppId, context)
                AdRegistration.setAdNetworkInfo(DTBAdNetworkInfo(DTBAdNetwork.MAX))
                AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
                AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)

                amazonBannerLeaderSlotId = adsSettings.amazon_aps_banner_leader_slot_id.trimOrNullIfBlank()
                amazonBannerSlotId = adsSettings.amazon_aps_banner_slot_id.trimOrNullIfBlank()
                amazonInterSlotId = adsSettings.amazon_aps_inter_slot_id.trimOrNullIfBlank()
                amazonRewardedSlotId = adsSettings.amazon_aps_rewarded_slot_id.trimOrNullIfBlank()
            }
        }

        val settings = AppLovinSdkSettings(context)

        // The split does no trimming and matching is case-sensitive. For example, "vungle, unity"
        // yields only the Vungle adapter, because " unity" has a leading space and maps to null.
        val disabledNetworks = adsSettings.disabled_networks.split(",")
        // Maps a config network name to its MAX adapter class name; unknown names return null and
        // are skipped by the loop below.
        fun disableNetwork(id: String): String? {
            return when (id) {
                "bytedance" -> "com.applovin.mediation.adapters.ByteDanceMediationAdapter"
                "saypromo" -> "com.applovin.mediation.adapters.SayGamesMediationAdapter"
                "amazon" -> "com.applovin.mediation.adapters.AmazonAdMarketplaceMediationAdapter"
                "hyprmx" -> "com.applovin.mediation.adapters.HyprMXMediationAdapter"
                "inmobi" -> "com.applovin.mediation.adapters.InMobiMediationAdapter"
                "moloco" -> "com.applovin.mediation.adapters.MolocoMediationAdapter"
                "ironsource" -> "com.applovin.mediation.adapters.IronSourceMediationAdapter"
                "smaato" -> "com.applovin.mediation.adapters.SmaatoMediationAdapter"
                "vungle" -> "com.applovin.mediation.adapters.VungleMediationAdapter"
                "inneractive" -> "com.applovin.mediation.adapters.InneractiveMediationAdapter"
                "bigoAds" -> "com.applovin.mediation.adapters.BigoAdsMediationAdapter"
                "yso" -> "com.applovin.mediation.adapters.YsoNetworkMediationAdapter"
                "admob" -> "com.applovin.mediation.adapters.GoogleMediationAdapter"
                "ogury" -> "com.applovin.mediation.adapters.OguryPresageMediationAdapter"
                "unity" -> "com.applovin.mediation.adapters.UnityAdsMediationAdapter"
                "bidmachine" -> "com.applovin.mediation.adapters.BidMachineMediationAdapter"
                "facebook" -> "com.applovin.mediation.adapters.FacebookMediationAdapter"
                "admob_manager" -> "com.applovin.mediation.adapters.GoogleAdManagerMediationAdapter"
                "mintegral" -> "com.applovin.mediation.adapters.MintegralMediationAdapter"
                "chartboost" -> "com.applovin.mediation.adapters.ChartboostMediationAdapter"
                else -> null
            }
        }

        // Adapters are collected in config order; a name listed twice adds its class twice.
        val adapters = ArrayList<String>()
        for (network in disabledNetworks) {
            val adapter = disableNetwork(network)
            if (adapter != null) {
                adapters.add(adapter)
            }
        }

        // The extra-parameter key itself comes from the remote runtime config, so this code does
        // not fix which SDK setting receives the joined adapter list.
        settings.setExtraParameter(
            remoteRuntime.max_disable_adapter_key,
            adapters.joinToString(",")
        )

        // The post-bidding and pre-bidding ids are appended after the list ids. Nulls are skipped
        // and duplicates are kept.
        val interstitialIds = MaxAds.interstitialAdUnitIds.orEmpty() + listOfNotNull(interstitialPostBiddingAdUnitId, interstitialPreBiddingAdUnitId)
        // For example, rewarded list ["r1"] with post-bidding "rp" and no pre-bidding id gives
        // ["r1", "rp"].
        val rewardedIds = MaxAds.rewardedAdUnitIds.orEmpty() + listOfNotNull(rewardedPostBiddingAdUnitId, rewardedPreBiddingAdUnitId)
        // Both modes come from remote runtime config; any value other than 1, 2 or 3 selects no
        // units.
        val mode = remoteRuntime.disable_max_cache
        val bannerMode = remoteRuntime.disable_max_banner_cache
        val interList = when (mode) {
            1 -> interstitialIds
            2 -> rewardedIds
            // Both lists are always non-null here, so mode 3 is their concatenation; if both are
            // empty, ifEmpty turns the result into null.
            3 -> listOfNotNull(interstitialIds, rewardedIds).flatten().ifEmpty { null }
            else -> null
        }

        // This uses the same numbering as the interstitial modes: 1 selects the banner ids, 2 the
        // native ids and 3 both.
        val bannerList = when (bannerMode) {
            1 -> MaxAds.bannerAdUnitIds
            2 -> MaxAds.nativeAdUnitIds
            // A null banner or native list is dropped by listOfNotNull before flattening, so mode
            // 3 works with either list missing.
            3 -> listOfNotNull(MaxAds.bannerAdUnitIds, MaxAds.nativeAdUnitIds).flatten().ifEmpty { null }
            else -> null
        }

        // Ad units whose MAX cache is disabled by the remote runtime settings
        settings.setExtraParameter(
            "disable_b2b_ad_unit_ids",
            listOfNotNull(interList, bannerList).flatten().ifEmpty { null }?.joinToString(",")
        )

        // Unless selective init is disabled, the SDK is told which units to initialize for, in the
        // order native, banner, interstitial, rewarded. If every list is empty, null is passed
        // instead of an empty list.
        if (!Flags.isEnabled(ServiceLocator.remoteConfigManager.value.config.runtime.disable_selective_init)) {
            settings.setInitializationAdUnitIds(
                listOfNotNull(MaxAds.nativeAdUnitIds, MaxAds.bannerAdUnitIds, interstitialIds, rewardedIds).flatten().ifEmpty { null }
            )
        }

        // The instance is built from the config's SDK key and the settings assembled above, then
        // stored in the field before initialization starts.
        val sdk = AppLovinSdk.getInstance(adsSettings.maxsdk_key, settings, context)
        MaxAds.sdk = sdk
        // The mediation provider and the user identifier (the device id) are set before
        // initializeSdk, so the first initialization already carries them.
        sdk.setMediationProvider("max")
        sdk.userIdentifier = ServiceLocator.deviceId.value.deviceId

        // Suspends until the SDK's init callback fires. If the callback never fires, initialize
        // never returns and no ad jobs start. If the calling coroutine is cancelled first, the
        // later resume is ignored by the cancellable continuation.
        val initConfig = suspendCancellableCoroutine<AppLovinSdkConfiguration> { continuation ->
            sdk.initializeSdk { config ->
                continuation.resume(config)
            }
        }
        // The country code reported by the SDK is stored globally; a blank code is stored as null.
        ServiceLocator.countryCode.value.country = initConfig.countryCode.trimOrNullIfBlank()

        // Debug mode opens the mediation debugger and turns on creative debugging and verbose
        // logging, all after initialization.
        if (Flags.isEnabled(remoteRuntime.debug_mediation)) {
            sdk.showMediationDebugger()
            sdk.settings.setCreativeDebuggerEnabled(true)
            sdk.settings.setVerboseLogging(true)
        }

        // The three jobs run as independent coroutines on the shared scope, so a long-running
        // watchdog does not hold up the loaders; all of them see the initialized sdk field.
        scope.launch {
            startInterstitialJobs()
        }
        scope.launch {
            startRewardedJobs()
        }
        scope.launch {
            startWatchdog()
        }
    }

    /**
     * The collector block is launched as its own coroutine first, so it is already running while
     * SdkInitCoroutine runs in this coroutine.
     */
    private suspend fun startInterstitialJobs() {
        scope.launch(block = FlowCollectAction)
        SdkInitCoroutine()
    }

    /**
     * Rewarded: the loader starts on its units and its events are reported; the watchdog asks for
     * the loads.
     */
    private suspend fun startRewardedJobs() {
        // Events are collected in a separate coroutine so that initIfNeeded below is not blocked
        // by the collection.
        scope.launch { CollectRewardedEventsLambda()() }
        // The loader receives the Amazon rewarded slot, the merged rewarded units and both bidding
        // ids exactly as initialize stored them.
        ServiceLocator.rewardedLoader.value.initIfNeeded(sdk, amazonRewardedSlotId, rewardedAdUnitIds, rewardedPostBiddingAdUnitId, rewardedPreBiddingAdUnitId)
    }

    /**
     * Delegates directly to the rewarded loader; whatever the loader's load returns is returned to
     * the caller.
     */
    internal suspend fun loadRewarded() = ServiceLocator.rewardedLoader.value.load()

    /**
     * Runs AdsManager's watchdog inside the coroutine launched at the end of initialize.
     */
    private suspend fun startWatchdog() {
        AdsManager.runWatchdog()
    }

    /**
     * Revenue goes out unscaled here, unlike buildAdJson, which multiplies it by 100000. The
     * payload also carries the unit id and the network placement.
     */
    internal fun buildRevenueJson(ad: MaxAd): String {
        return JsonObject().apply {
            addProperty("Amount", ad.revenue)
            addProperty("ID", ad.adUnitId)
            addProperty("SubID", ad.networkPlacement)
        }.toString()
    }

    // The banner event collector's order: the ad first, then its refresh time.
    internal suspend fun trackBannerImpression(
        ad: MaxAd,
        autoRefreshTime: Duration,
        placement: AdType,
        floors: List<Any>?,
        floor: Float?,
        floorIndex: Int?,
        floorExtra: Float?,
        extraLoad: Boolean
    ) = trackBannerImpression(autoRefreshTime, ad, placement, floors, floor, floorIndex, floorExtra, extraLoad)

    // The banner events' attributes: the floor data a banner loaded with, all given.
    internal fun buildAdJson(
        ad: MaxAd?,
        floor: Float?,
        floors: List<Any?>?,
        floorIndex: Int?,
        floorExtra: Float?,
        extra: Boolean?,
        timers: List<Any?>?,
        adType: AdLoadMode?
    ): String = buildAdJson(ad, false, false, floor, floors, floorIndex, floorExtra, timers, extra, adType)

    /**
     * After the impression event, the order is: reset the no-fill timer, ping live updates, log
     * the impression JSON, optionally report the waterfall, and finally call the shown callback.
     */
    internal suspend fun trackBannerImpression(
        autoRefreshTime: Duration,
        ad: MaxAd,
        placement: AdType,
        floors: List<Any>?,
        floor: Float?,
        floorIndex: Int?,
        floorExtra: Float?,
        extraLoad: Boolean
    ) {
        // Only the banner fields are set; the rewarded and replace flags stay false and the
        // bidding fields are absent.
        val adInfo = buildAdJson(ad, floor = floor, floorIndex = floorIndex, floorExtra = floorExtra, extra = extraLoad)
        val placementName = placement.name

        // Premium users get a separate event whose numeric parameters are all zero, followed by
        // the premium handler in its own coroutine; the refresh time and no-fill duration are not
        // reported for them.
        if (AdsManager.getAnalyticsState().isPremium()) {
            AnalyticsHelper.sendEvent(
                AdsManager.analytics(),
                "banner_premium_imp",
                false,
                false,
                null,
                null,
                null,
                0,
                0,
                0,
                0,
                adInfo,
                placementName,
                null,
                0
            )
            scope.launch {
                onPremiumBannerImpression()
            }
        } else {
            val tracker = AdsManager.analytics()
            // Whole seconds, truncated: a 30.9-second refresh is reported as 30.
            val refreshSeconds = autoRefreshTime.inWholeSeconds.toInt()
            val noFillTracker = ServiceLocator.bannerNoFillTracker.value
            val noFillStart = noFillTracker.noFillStart
            // Time since the tracker recorded the first no-fill, unless no-fill events are
            // disabled or no no-fill was recorded, in which case it is zero. For example, a
            // no-fill start 12 seconds ago reports 12.
            val noFillDuration =
                if (!Flags.isEnabled(noFillTracker.components.remoteConfig.config.runtime.disable_no_fill_events) && noFillStart != null) {
                    noFillTracker.components.timeDiffer.getDiff(noFillStart)
                } else {
                    Duration.ZERO
                }
            AnalyticsHelper.sendEvent(
                tracker,
                "banner_imp",
                false,
                false,
                null,
                null,
                null,
                0,
                refreshSeconds,
                noFillDuration.inWholeSeconds.toInt(),
                0,
                adInfo,
                placementName,
                null,
                0
            )
        }

        // The reset runs in both branches, so the next no-fill period is measured from this
        // impression even for premium users.
        val noFillTracker = ServiceLocator.bannerNoFillTracker.value
        noFillTracker.components.logger.log("[AdBannerNoFillTracker][resetTime]")
        noFillTracker.noFillStart = null

        // The live-updates ping is sent only when that manager is enabled, and it runs on the
        // manager's own scope rather than this object's scope.
        val liveUpdates = AdsManager.getAdState() as LiveUpdatesManager
        if (liveUpdates.enabled) {
            liveUpdates.logger.log("[LiveUpdates][Manager][bannerAdImpression]")
            // lc and sc of the live ping: interstitial shows in total and in this session, as a
            // video impression sends them.
            val liveUpdatesAdInfo = LiveUpdatesAdInfo(
                floors,
                AdsManager.getAdCounters().interstitialCount,
                AdsManager.getAdCounters().interstitialSessionCount
            )
            liveUpdates.scope.launch {
                liveUpdates.onBannerImpression(liveUpdatesAdInfo)
            }
        }

        // The impression JSON keeps the raw revenue, and it is logged for premium and non-premium
        // banners alike.
        AdsManager.logImpressionJson(buildImpressionJson(ad))

        // Only waterfall_check values 1 and 5 report banner waterfalls; every other value skips
        // the report.
        val waterfallCheck = ServiceLocator.remoteConfigManager.value.config.runtime.waterfall_check
        if (waterfallCheck == 1 || waterfallCheck == 5) {
            reportWaterfall("sk_banner_waterfall", ad)
        }

        // The callback gets the format name, the current date-time, the network name and the
        // creative id, or an empty id when none is set.
        AdsManager.callAdShownCallback(
            "Banner",
            ServiceLocator.currentDateTime.value.value,
            ad.networkName,
            ad.creativeId.getOrEmpty()
        )
    }

    private suspend fun onPremiumBannerImpression() {
    }

    /**
     * Resets the banner count and stamps lastActionTime; shownTime gets the same instant and is
     * what onRewardedClosed subtracts to get the viewing time.
     */
    suspend fun onRewardedShown(ad: AdInfo, reason: ConflictResolution?) {
        AdsManager.bannerCount = 0
        AdsManager.lastActionTime = Clock.now()
        AdsManager.shownTime = AdsManager.lastActionTime

        val counters = AdsManager.getAdCounters()
        // The show is counted before the counters are read below, so the reported show count
        // includes this show.
        counters.countShow(AdFormat.Rewarded, false)

        // Other loaded rewarded ads go into the "ads" array; every ad sharing the shown ad's unit
        // id is excluded, not just the shown one.
        val info = ServiceLocator.rewardedLoader.value
            .getAllAds()
            .filter { it.ad.adUnitId != ad.ad.adUnitId }

        val adInfo = buildAdJson(
            ad.ad,
            floor = ad.floor,
            floors = ad.floorExtra,
            adType = ad.adUnitType,
            postBiddingCoefficient = ad.postBiddingCoefficient,
            ads = info,
            reason = reason,
            loadCount = counters.rewardedLoads.value,
            showCount = counters.rewardedShows.value
        )

        AdsManager.analytics().sendEvent(
            "rewarded_imp",
            extra = adInfo,
            extra2 = AdsManager.lastRewardedPlacement
        )

        // The revenue report uses "r" for rewarded and the same timestamp as lastActionTime.
        AdsManager.reportRevenue("r", AdsManager.lastActionTime, ad, null)
        AdsManager.markPlacementShown(AdsManager.lastRewardedPlacement)

        val interstitialLostTracker = ServiceLocator.interstitialLostTracker.value
        interstitialLostTracker.dependencies.logger.log("[AdInterstitialLostTracker][rewardedShown]")

        // Unless disabled, a rewarded show marks a possible lost interstitial and records the
        // current duration for the tracker to measure from.
        if (!Flags.isEnabled(interstitialLostTracker.dependencies.remoteConfig.config.runtime.disable_interstitial_lost)) {
            interstitialLostTracker.hasLostCandidate = true
            interstitialLostTracker.shownDuration = interstitialLostTracker.dependencies.currentDuration.value
        }

        AdsManager.logImpressionJson(buildImpressionJson(ad.ad))
        // The displayed notification is sent through the shared scope, tagged with the last
        // rewarded placement.
        with(RewardedDisplayedNotifier(AdsManager.lastRewardedPlacement, "[AdsManager][rewardedDisplayed]")) { scope.notify() }

        // Zero or negative revenue skips the ad-impression tracking entirely.
        if (ad.ad.revenue > 0.0) {
            AnalyticsEvents.trackAdImpression(
                ad.ad.revenue.toFloat(),
                ad.ad.networkName,
                ad.ad.adUnitId,
                ad.ad.format.label
            )
        }
    }

    // The rewarded listener's static forms (Java): the shown and closed handlers, the revenue JSON
    // and the ad attributes; mask is the default-argument mask the Java caller passes, and is
    // ignored.
    @JvmStatic
    suspend fun onRewardedDisplayed(maxAds: MaxAds, ad: AdInfo, reason: ConflictResolution?) = maxAds.onRewardedShown(ad, reason)

    /**
     * Java-facing form of onRewardedClosed, taking the object explicitly.
     */
    @JvmStatic
    suspend fun onRewardedHidden(maxAds: MaxAds, ad: AdInfo) = maxAds.onRewardedClosed(ad)

    /**
     * Java-facing form of buildRevenueJson, producing the same unscaled payload.
     */
    @JvmStatic
    fun createRevenueEvent(ad: MaxAd): String = buildRevenueJson(ad)

    /**
     * The rewarded, replace and extra flags keep their defaults of false and null, so the JSON
     * carries no such keys.
     */
    @JvmStatic
    fun formatAdInfo(
        maxAds: MaxAds,
        ad: MaxAd?,
        floor: Float?,
        floors: List<Any?>?,
        floorIndex: Int?,
        floorExtra: Float?,
        timers: List<Any?>?,
        adType: AdLoadMode?,
        postBiddingCoefficient: Float?,
        mask: Int
    ): String = maxAds.buildAdJson(
        ad, floor = floor, floors = floors, floorIndex = floorIndex, floorExtra = floorExtra,
        timers = timers, adType = adType, postBiddingCoefficient = postBiddingCoefficient
    )

    /**
     * The click event is sent first. Then the state is updated, the close event with viewing time
     * is sent, the ad state is notified, the next fetch is flagged, and the closed callback runs
     * last.
     */
    suspend fun onRewardedClosed(ad: AdInfo) {
        val info = buildAdJson(
            ad.ad,
            floor = ad.floor,
            floors = ad.floorExtra,
            adType = ad.adUnitType,
            postBiddingCoefficient = ad.postBiddingCoefficient
        )

        // The click event goes out only when at least one click was counted; the count itself is
        // not reset here.
        if (AdsManager.adClicks > 0) {
            AdsManager.analytics().sendEvent(
                "rewarded_click",
                param1 = AdsManager.adClicks,
                extra = info
            )
        }

        AdsManager.logger().debug("AdsManager.OnRewardedClosedEvent")
        AdsManager.lastActionTime = Clock.now()
        AdsManager.currentAdFormat = AdFormat.None

        // The reward recorded by the rewarded listener; the closed flag is set before the closed
        // callback runs at the end.
        val rewarded = AdsManager.rewardedReceived
        AdsManager.rewardClosed = true

        // Time since shownTime was stamped in onRewardedShown; if no show was recorded, it
        // measures from whatever value shownTime last held.
        val elapsed = Clock.now() - AdsManager.shownTime
        AdsManager.analytics().sendEvent(
            "rewarded_close",
            param1 = elapsed,
            extra = info
        )

        // The ad state is told the rewarded ad closed before the pending-fetch flag is set.
        AdsManager.getAdState().onAdClosed(AdFormat.Rewarded)

        // The watchdog fetches the next rewarded ad.
        AdsManager.rewardedFetchPending = true
        AdsManager.flushRewardedClosed(rewarded)

        AdsManager.callAdShownCallback(
            "Rewarded",
            ServiceLocator.currentDateTime.value.value,
            ad.ad.networkName,
            ad.ad.creativeId.getOrEmpty()
        )
    }

    /**
     * Called separately from initialize. If it runs first, the banner manager receives a null sdk
     * and empty id lists.
     */
    internal fun startBackgroundJobs() {
        scope.launch {
            startBannerJobs()
        }
    }

    /**
     * Banners: the native and web loaders start, then the render loop, hidden until the
     * banner is shown.
     */
    private suspend fun startBannerJobs() {
        // Null Amazon slots become empty strings and null unit lists become empty lists before
        // they reach the manager.
        val manager = ServiceLocator.adBannerManager.value
        manager.initIfNeeded(
            bannerFormat,
            sdk,
            amazonBannerLeaderSlotId.orEmpty(),
            amazonBannerSlotId.orEmpty(),
            nativeAdUnitIds.orEmpty(),
            bannerAdUnitIds.orEmpty()
        )
        // The render loop starts in its own coroutine only after initIfNeeded returns, so the
        // manager is set up before rendering begins.
        scope.launch { manager.runRenderLoop(bannerFormat) }
    }

    /**
     * An empty or null list falls back to the single id; a null single id then gives null, not an
     * empty list.
     */
    private fun mergeAdUnitIds(primary: String?, secondary: List<String>?): List<String>? {
        if (secondary == null || secondary.isEmpty()) {
            return primary?.let { listOf(primary) }
        }

        return secondary
    }

    /**
     * Raw revenue and the lowercased network name; null fields are passed straight to addProperty.
     */
    internal fun buildImpressionJson(ad: MaxAd): String {
        return JsonObject().apply {
            addProperty("cpm", ad.revenue)
            addProperty("max_adunit", ad.adUnitId)
            addProperty("max_creative_id", ad.creativeId)
            addProperty("network_name", ad.networkName?.lowercase(Locale.ROOT))
        }.toString()
    }

    /**
     * Nested Bundles become nested maps recursively, and keys keep keySet iteration order; every
     * other value, arrays included, is stored as is.
     */
    private fun bundleToMap(bundle: Bundle): LinkedHashMap<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        for (key in bundle.keySet()) {
            val value = bundle.get(key)
            map[key] = when (value) {
                is Bundle -> bundleToMap(value)
                else -> value
            }
        }
        return map
    }

    /**
     * A null ad returns an empty string instead of JSON. Every optional field is written only when
     * set, so callers add keys simply by naming the arguments.
     */
    @JvmStatic
    fun buildAdJson(
        ad: MaxAd?,
        rewarded: Boolean = false,
        replace: Boolean = false,
        floor: Float? = null,
        floors: List<Any?>? = null,
        floorIndex: Int? = null,
        floorExtra: Float? = null,
        timers: List<Any?>? = null,
        extra: Boolean? = null,
        adType: AdLoadMode? = null,
        postBiddingCoefficient: Float? = null,
        ads: List<AdInfo>? = null,
        reason: ConflictResolution? = null,
        loadCount: Int? = null,
        showCount: Int? = null,
        loadCountIir: Int? = null,
        showCountIir: Int? = null
    ): String {
        ad ?: return ""
        return JsonObject().apply {
            // Revenue is scaled by 100000 and rounded: 0.00042 becomes 42, and 0.0000123 becomes
            // 1.
            addProperty("cpm", (ad.revenue * 100_000.0).roundToInt())
            ad.adUnitId?.let { addProperty("max_adunit", it) }
            ad.creativeId?.let { addProperty("max_creative_id", it) }
            ad.networkName?.let { addProperty("network_name", it.lowercase(Locale.ROOT)) }
            floor?.let { addProperty("floor", it) }
            JsonHelper.addFloorExtra(this, floors)
            floorIndex?.let { addProperty("floor_index", it) }
            floorExtra?.let { addProperty("banner_floor_coef", it) }
            timers?.let { list ->
                add("timers", JsonUtils.getGson().toJsonTree(list, object : TypeToken<List<Any?>>() {}.type))
            }
            // The extra, rewarded and replace flags appear only as 1 when true; when false the key
            // is omitted rather than written as 0.
            if (extra == true) addProperty("extra_load", 1)
            if (rewarded) addProperty("rewarded", 1)
            if (replace) addProperty("replace", 1)
            // When a load mode is set, both keys are written: PostBidding gives post_bidding 1 and
            // pre_bid 0. A null mode writes neither key.
            adType?.let { addProperty("post_bidding", if (adType == AdLoadMode.PostBidding) 1 else 0) }
            adType?.let { addProperty("pre_bid", if (adType == AdLoadMode.PreBidding) 1 else 0) }
            // A coefficient of exactly 1 is omitted, so the key appears only for an adjusted
            // value.
            postBiddingCoefficient?.let { if (it != 1f) addProperty("post_bidding_coef", it) }
            // Each entry carries the network name as "n", revenue scaled the same way as the
            // top-level cpm, and the type when known.
            if (!ads.isNullOrEmpty()) {
                add(
                    "ads",
                    JsonArray().apply {
                        for (info in ads) {
                            add(
                                JsonObject().apply {
                                    info.ad.networkName?.let { addProperty("n", it) }
                                    addProperty("cpm", (info.ad.revenue * 100_000.0).roundToInt())
                                    info.adTypeName()?.let { addProperty("type", it) }
                                }
                            )
                        }
                    }
                )
            }
            // The reason label and the load and show counters are added only when given;
            // onRewardedShown passes the rewarded counters.
            reason?.label?.let { addProperty("reason", it) }
            loadCount?.let { addProperty("lc", it) }
            showCount?.let { addProperty("sc", it) }
            loadCountIir?.let { addProperty("lc_iir", it) }
            showCountIir?.let { addProperty("sc_iir", it) }
        }.toString()
    }

    /**
     * Nothing is sent when the ad has no waterfall. Only loaded and failed responses become
     * results; responses in any other state are skipped.
     */
    fun reportWaterfall(path: String, ad: MaxAd) {
        val maxWaterfallInfo = ad.waterfall ?: return
        val objects = ArrayList<WaterfallNetworkResult>()
        val networkResponses = maxWaterfallInfo.networkResponses ?: emptyList()

        for (response in networkResponses) {
            val result = when (response.adLoadState) {
                MaxNetworkResponseInfo.AdLoadState.AD_LOADED -> WaterfallNetworkResult(
                    response.isBidding,
                    true,
                    0,
                    response.latencyMillis,
                    response.credentials?.let { bundleToMap(it) },
                    response.mediatedNetwork?.name
                )
                // A failed response without an error object is recorded with code 0, which is the
                // same code a loaded response gets.
                MaxNetworkResponseInfo.AdLoadState.FAILED_TO_LOAD -> WaterfallNetworkResult(
                    response.isBidding,
                    false,
                    response.error?.code ?: 0,
                    response.latencyMillis,
                    response.credentials?.let { bundleToMap(it) },
                    response.mediatedNetwork?.name
                )
                else -> continue
            }
            // For example, 5 responses with 2 loaded, 1 failed and 2 in another state give 3
            // results, while the event still reports 5 as the response count.
            objects.add(result)
        }

        // The event carries the total waterfall latency truncated to an Int, the count of all
        // responses, the results as JSON, and the ad's attribute JSON.
        AnalyticsHelper.sendEvent(
            ServiceLocator.eventTracker.value,
            path,
            false,
            false,
            null,
            null,
            null,
            maxWaterfallInfo.latencyMillis.toInt(),
            networkResponses.size,
            0,
            0,
            JsonUtils.toJson(objects, object : TypeToken<List<WaterfallNetworkResult>>() {}.type),
            buildAdJson(ad),
            null,
            0
        )
    }
}

// A banner's floors are its revenues; anything that is not a number is left out.
private fun LiveUpdatesAdInfo(floors: List<Any>?, globalCount: Int?, sessionCount: Int?) =
    LiveUpdatesAdInfo(floors?.mapNotNull { (it as? Number)?.toFloat() }, globalCount, sessionCount)
