/*
 * Gives the host game one static entry point to the SDK, covering initialization, consent,
 * localization, ads, rate-app prompts, remote config, premium state and analytics, with @JvmStatic
 * on the members so Java callers can reach them. SayKit holds almost no state of its own: every
 * private property reads its service from ServiceLocator on each access, and most calls hand off
 * to AdsManager, RemoteConfigManager, AnalyticsEvents, the chunk tracker and similar
 * collaborators. The first attachActivity call stores the Application in ServiceLocator and starts
 * the application-wide services, and initIfNeeded then starts the initializer in the background.
 * Many getters return a fallback such as -1 or false until getInitState reports Done. Work that
 * may suspend is launched on coroutineScopeLogic, so those calls return at once, and ad shows are
 * moved onto the main dispatcher.
 */
package pellevan.saykit

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.activity.result.ActivityResultRegistryOwner
import androidx.lifecycle.LifecycleOwner

import com.facebook.FacebookSdk
import com.google.gson.JsonObject

import java.io.File
import java.util.Locale
import java.util.UUID

import kotlin.DeprecationLevel
import kotlin.jvm.JvmStatic
import kotlin.math.roundToInt

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

import okhttp3.HttpUrl

import pellevan.saykit.core.AdsManager
import pellevan.saykit.core.AttributionManager
import pellevan.saykit.core.BannerSizes
import pellevan.saykit.core.BannerUtils
import pellevan.saykit.core.AnalyticsEvents
import pellevan.saykit.core.ExternalAnalytics
import pellevan.saykit.core.FunnelTracker
import pellevan.saykit.core.InterstitialPopupType
import pellevan.saykit.core.InterstitialReason
import pellevan.saykit.core.JsonUtils
import pellevan.saykit.core.LanguageManager
import pellevan.saykit.core.MaxAds
import pellevan.saykit.core.RemoteConfigManager
import pellevan.saykit.core.Clock
import pellevan.saykit.core.AnalyticsHelper
import pellevan.saykit.core.Flags
import pellevan.saykit.core.AndroidLogger
import pellevan.saykit.core.NotificationTokenManager as NotificationTokenHolder
import pellevan.saykit.core.MapTypeToken
import pellevan.saykit.core.PlayingTimeTracker
import pellevan.saykit.core.SharedPrefsCache
import pellevan.saykit.core.StorageState
import pellevan.saykit.core.ServiceLocator
import pellevan.saykit.core.SetUserIdAction
import pellevan.saykit.core.start
import pellevan.saykit.core.showRewardedAd
import pellevan.saykit.core.ShowAction
import pellevan.saykit.core.AdFormat
import pellevan.saykit.core.showSupportPage
import pellevan.saykit.core.AnalyticsState
import pellevan.saykit.core.DisablePremiumAction
import pellevan.saykit.core.logEvent
import pellevan.saykit.core.nowSec
import pellevan.saykit.core.track
import pellevan.shared.util.isEmpty
import pellevan.shared.util.orEmpty
import pellevan.shared.util.trimOrNullIfBlank

/**
 * The object is built for callers outside Kotlin, so the whole object is marked so that members
 * with no Kotlin caller are not flagged as unused.
 */
@Suppress("unused")
object SayKit {
    init {
        // Loads the service locator together with SayKit
        ServiceLocator
    }

    /**
     * Each of these getters reads ServiceLocator again on every access, so SayKit never keeps its
     * own copy of a service and always sees whatever instance ServiceLocator currently holds.
     */
    private val coroutineScopeLogic
        get() = ServiceLocator.coroutineScopeLogic.value

    /**
     * The chunk tracker also owns the session time tracker, the event tracker and the
     * interstitial-lost tracker that the level and stage methods below use.
     */
    private val chunkTracker
        get() = ServiceLocator.chunkTracker.value

    private val advertisingId get() = ServiceLocator.advertisingId.value
    private val appInfo get() = ServiceLocator.appInfo.value
    private val appVersionWithSegment get() = ServiceLocator.appVersionWithSegment.value
    private val consentManager get() = ServiceLocator.consentManager.value
    private val deviceId get() = ServiceLocator.deviceId.value
    private val deviceInfo get() = ServiceLocator.deviceInfo.value
    private val experimentDeviceId get() = ServiceLocator.experimentDeviceId.value
    private val googlePlaySubscriptions get() = ServiceLocator.googlePlaySubscriptions.value
    private val initializer get() = ServiceLocator.initializer.value
    private val languageManager get() = ServiceLocator.languageManager.value
    private val liveRequestsManager get() = ServiceLocator.liveRequestsManager.value
    private val localConfig get() = ServiceLocator.localConfig.value
    private val memoryTracker get() = ServiceLocator.memoryTracker.value
    private val playerId get() = ServiceLocator.playerIdHolder.value
    private val powerTracker get() = ServiceLocator.powerTracker.value
    private val purchaseChecker get() = ServiceLocator.purchaseChecker.value
    private val remoteConfigManager get() = ServiceLocator.remoteConfigManager.value
    private val sayCatalogueManager get() = ServiceLocator.sayCatalogueManager.value
    private val sdkInfo get() = ServiceLocator.sdkInfo.value
    private val storage get() = ServiceLocator.storage.value
    private val supportPage get() = ServiceLocator.supportPage.value

    // region Initialization
    @JvmStatic
    fun initSharedModule(activity: Activity?) {
        // Java and engine callers can pass null despite the nullable type, so null fails here with
        // an explicit message before the shared module is touched.
        if (activity == null) throw IllegalArgumentException("activity is null")

        // The fully qualified name is needed because this member has the same name as the function
        // it calls.
        pellevan.shared.util.initSharedModule(activity)
    }

    @JvmStatic
    fun <T> attachActivity(activity: T?)
            where T : Activity, T : ActivityResultRegistryOwner, T : LifecycleOwner {
        // require throws IllegalArgumentException on null, and it also lets Kotlin smart-cast
        // activity to non-null for the rest of the method.
        require(value = activity != null) { "activity is null" }
        val application: Application = activity.application
        // The lock on ServiceLocator makes the check and the reset of isFirstAttach one step, so
        // two threads attaching at once cannot both run the first-attach setup.
        synchronized(ServiceLocator) {
            if (ServiceLocator.isFirstAttach) {
                ServiceLocator.isFirstAttach = false
                // Only the first attach stores the Application; later attaches from other
                // activities leave it unchanged, because every activity shares the same
                // Application.
                ServiceLocator.application = application
                // Creates these services on the first attach
                ServiceLocator.appStartTimer.value
                ServiceLocator.crashReporter.value
                // The app state tracker is started here, and the first attach is the only call
                // that starts it.
                ServiceLocator.appStateTracker.value.start()
                // onApplicationAttached runs in the background after the lock is released, so
                // attachActivity does not wait for it.
                coroutineScopeLogic.launch { ServiceLocator.onApplicationAttached() }
            }
        }
        // Every call, first or not, registers the activity with the activity tracker, which lets a
        // new activity replace an earlier one as the attached one.
        ServiceLocator.activityTracker.value.attach(activity)
    }

    @JvmStatic
    fun initIfNeeded(config: SayKitConfig?, environmentParams: String? = null) {
        // A null config is rejected at once, before any coroutine starts, so the caller sees the
        // error on its own thread.
        if (config == null) throw IllegalArgumentException("config is null")
        // The startup duration is read here, before the launch, so it records the time up to this
        // call and not the later moment when the coroutine runs.
        val startupDuration = ServiceLocator.currentDuration.value.value
        coroutineScopeLogic.launch {
            // Initialization continues in the background, and callers follow its progress through
            // getInitState or the init-state callback.
            initializer.start(config, environmentParams, startupDuration)
        }
    }
    // endregion

    // region Facebook Analytics
    @JvmStatic
    fun isFacebookSdkInitialized(): Boolean {
        // Creates the Facebook wrapper before the check
        ServiceLocator.facebook.value
        return FacebookSdk.isInitialized()
    }

    @JvmStatic
    fun logFacebookEvent(name: String?, valueToSum: Float = 0f, params: Bundle? = null) {
        // A null event name is sent as an empty string, and valueToSum defaults to zero.
        ExternalAnalytics.trackFacebookEventWithValue(name.orEmpty, valueToSum, params)
    }
    // endregion

    // region Firebase Analytics
    @JvmStatic
    fun logFirebaseEvent(name: String?, valueToSum: Float = 0f, params: Bundle? = null) {
        // The name is sent as an empty string when null, in the same way as the Facebook event
        // above.
        ExternalAnalytics.logFirebaseEventWithValue(name.orEmpty, valueToSum, params)
    }

    @JvmStatic
    fun setFirebaseUserProperty(key: String?, value: String? = null) {
        // Both key and value become empty strings when null, so the Firebase call never gets null.
        ServiceLocator.firebase.value.analytics.setUserProperty(key.orEmpty, value.orEmpty)
    }
    // endregion

    // region Crashlytics
    @JvmStatic
    fun setCrashlyticsParam(key: String?, value: String? = null) {
        // Reading crashReporter.value here also creates the crash reporter if attachActivity has
        // not created it yet.
        ServiceLocator.crashReporter.value.crashlytics.setCustomKey(key.orEmpty, value.orEmpty)
    }

    @JvmStatic
    fun logCrashlyticsException(throwable: Throwable?) {
        // A null throwable is ignored, so nothing is recorded.
        if (throwable != null) {
            ServiceLocator.crashReporter.value.crashlytics.recordException(throwable)
        }
    }

    @JvmStatic
    fun logCrashlytics(message: String?) {
        // A null message is logged as an empty string.
        ServiceLocator.crashReporter.value.crashlytics.log(message.orEmpty)
    }
    // endregion

    @JvmStatic
    fun getRateAppStatus(): Boolean = ServiceLocator.rateAppState.value.isShown.value

    // region Version
    object Version {
        /**
         * Both version helpers below read from the same app info service that getAppVersion in
         * RuntimeInfo uses.
         */
        object App {
            @JvmStatic
            fun getCode(): Int = appInfo.version.code

            object Name {
                /**
                 * Returns the version name built by the segment-aware version service, which can
                 * differ from the plain name that getOriginal returns.
                 */
                @JvmStatic
                fun getFull(): String = appVersionWithSegment.getVersionName()

                /**
                 * Returns the version name exactly as the app info reports it.
                 */
                @JvmStatic
                fun getOriginal(): String = appInfo.version.name
            }
        }

        /**
         * Reports the version of this SDK, not of the host app.
         */
        object Sdk {
            @JvmStatic
            fun getCode(): Int = sdkInfo.saykitVersionCode

            @JvmStatic
            fun getName(): String = sdkInfo.saykitVersionName
        }
    }
    // endregion

    // region Geo
    @JvmStatic
    fun isGdprApplicable(): Boolean {
        // Stays false until initialization is Done, so a call made too early always answers false.
        var isApplicable = false
        if (getInitState() == SayKitInitState.Done) {
            val consent = consentManager
            // Resolves the remote config manager before it is read, as getGameSettingsJson does.
            consent.components.remoteConfig
            // All three must hold: remote config is loaded, the consent config is published, and
            // it has a positive gdprTimestamp. A published config with gdprTimestamp 0 still
            // counts as not applicable.
            if (RemoteConfigManager.isLoaded &&
                consent.gdprConfig().published &&
                consent.gdprConfig().gdprTimestamp > 0
            ) {
                isApplicable = true
            }
        }
        return isApplicable
    }

    @JvmStatic
    fun revokeGdprConsent() {
        // Before initialization is Done the request is dropped and nothing is revoked.
        if (getInitState() == SayKitInitState.Done) {
            coroutineScopeLogic.launch { consentManager.revokeGdprConsent() }
        }
    }

    @JvmStatic
    fun getPrivacyPolicyLink(): String {
        // The language comes from the privacy policy's own language manager, which can differ from
        // the SDK-wide one.
        val policyLanguageManager =
            ServiceLocator.privacyPolicy.value.languageManagerHolder as LanguageManager
        // Locale.CHINA.language is the bare language code, so any current language whose code
        // matches it gets the "privacy-policy-cn" path segment, whatever its region.
        return if (policyLanguageManager.currentLanguage.languageCode == Locale.CHINA.language) {
            HttpUrl.Builder().scheme("https").host("sdk-vendor.example").addPathSegment("privacy-policy-cn").build()
                .toString()
        } else {
            // Every other language gets the plain "privacy-policy" path segment.
            HttpUrl.Builder().scheme("https").host("sdk-vendor.example").addPathSegment("privacy-policy").build()
                .toString()
        }
    }

    @JvmStatic
    fun getGdprStatus(): Boolean {
        // Returns false until initialization is Done.
        var hasConsent = false
        if (getInitState() == SayKitInitState.Done) {
            val consent = consentManager
            // Consent counts only if a consent is stored and it is no older than the config's
            // gdprTimestamp. For example, with gdprTimestamp 200, a stored timestamp of 150 gives
            // false and one of 200 gives true.
            if (consent.components.savedConsent.isStored &&
                consent.gdprConfig().gdprTimestamp <= consent.components.savedConsent.timestamp
            ) {
                hasConsent = true
            }
        }
        return hasConsent
    }
    // endregion

    // region Notifications
    @JvmStatic
    fun getNotificationToken(): String = NotificationTokenHolder.token ?: ""

    @JvmStatic
    fun requestNotificationToken() {
        // The permission request runs in the background, and the token arrives later through the
        // callback set with setNotificationTokenReceivedCallback.
        coroutineScopeLogic.launch { NotificationTokenHolder.requestNotificationPermission() }
    }

    // endregion

    // region Localization
    @JvmStatic
    val localizationPaths: Flow<Set<String>>
        get() = ServiceLocator.localizationHolder.value.loadedFilesFlow

    /**
     * Null key and null value arguments are passed on in the form the holder expects. The key
     * becomes an empty string, and the five values stay nullable.
     */
    @JvmStatic
    fun getLocalization(
        key: String?,
        val1: String? = null,
        val2: String? = null,
        val3: String? = null,
        val4: String? = null,
        val5: String? = null,
    ): SayKitLocalization {
        // Formatting and the choice of source are left to the localization holder, while
        // hasLocalization below checks each source itself.
        val holder = ServiceLocator.localizationHolder.value
        return holder.getLocalization(key.orEmpty, val1, val2, val3, val4, val5)
    }

    @JvmStatic
    fun hasLocalization(key: String?): Boolean {
        // The key is looked up in the primary, then the secondary, then the fallback localization.
        // A source that is null is skipped, and true is returned as soon as any source has the
        // key.
        val holder = ServiceLocator.localizationHolder.value
        val orEmptyKey = key.orEmpty
        val primary = holder.primaryLocalization
        // A null key becomes an empty string, so it finds an entry only if a source really has the
        // key "".
        if (primary == null || !primary.data.containsKey(orEmptyKey)) {
            val secondary = holder.secondaryLocalization
            if (secondary == null || !secondary.data.containsKey(orEmptyKey)) {
                val bundled = holder.fallbackLocalization
                if (bundled == null || !bundled.data.containsKey(orEmptyKey)) {
                    return false
                }
            }
        }
        return true
    }

    // endregion

    @JvmStatic
    fun requestConfigMigration(sourceVersion: String?) {
        // The source version is passed on unchanged, null included, and the migration runs in the
        // background.
        coroutineScopeLogic.launch { remoteConfigManager.requestConfigMigration(sourceVersion) }
    }

    /**
     * These getters read device and app facts from their services at the moment of each call.
     */
    object RuntimeInfo {
        @JvmStatic
        fun getDeviceId(): String = deviceId.deviceId

        @JvmStatic
        fun getDeviceModel(): String = deviceInfo.model.orEmpty()

        @JvmStatic
        fun getAdvertisingId(): String = advertisingId.getAdvertisingId()

        /**
         * Reports the detected device language, not any override set with overrideLanguage. It
         * gives the same value as getSystemLanguage.
         */
        @JvmStatic
        fun getLanguage(): String = languageManager.detectDeviceLanguage().id

        @JvmStatic
        fun getDeviceOs(): String = deviceInfo.os

        @JvmStatic
        fun getAppVersion(): String = appInfo.version.name
    }

    /**
     * Each setter stores the callback in a shared static field and replaces any earlier one.
     * Passing null stores null.
     */
    object Callbacks {
        // region Initialization
        @JvmStatic
        fun setInitStateChangedCallback(callback: SayKitInitStateChangedCallback?) {
            // The callback is kept on the initializer, which reports changes of the init state
            // through it.
            initializer.initStateChangedCallback = callback
        }
        // endregion

        // region Ads show callbacks
        @JvmStatic
        fun setInterstitialDisplayedCallback(callback: SayKitInterstitialDisplayedCallback?) {
            AdsManager.interstitialDisplayedCallback = callback
        }

        @JvmStatic
        fun setRewardedDisplayedCallback(callback: SayKitRewardedDisplayedCallback?) {
            AdsManager.rewardedDisplayedCallback = callback
        }

        @JvmStatic
        fun setBannerDisplayedCallback(callback: SayKitBannerDisplayedCallback?) {
            AdsManager.bannerDisplayedCallback = callback
        }

        @JvmStatic
        fun setAdShownCallback(callback: SayKitAdShownCallback?) {
            AdsManager.adShownCallback = callback
        }
        // endregion

        // region Revenue callbacks
        @JvmStatic
        fun setInterstitialRevenuePaidCallback(callback: SayKitInterstitialRevenuePaidCallback?) {
            AdsManager.interstitialRevenuePaidCallback = callback
        }

        @JvmStatic
        fun setRewardedRevenuePaidCallback(callback: SayKitRewardedRevenuePaidCallback?) {
            AdsManager.rewardedRevenuePaidCallback = callback
        }

        @JvmStatic
        fun setBannerRevenuePaidCallback(callback: SayKitBannerRevenuePaidCallback?) {
            AdsManager.bannerRevenuePaidCallback = callback
        }
        // endregion

        // region Miscellaneous callbacks
        @JvmStatic
        fun setNotificationTokenReceivedCallback(callback: SayKitNotificationTokenReceivedCallback?) {
            NotificationTokenHolder.tokenCallback = callback
        }

        @JvmStatic
        fun setRemoteConfigUpdatedCallback(callback: SayKitRemoteConfigUpdatedCallback?) {
            // Reading remoteConfigManager first makes sure the manager has been created before its
            // static callback field is set.
            remoteConfigManager
            RemoteConfigManager.updatedCallback = callback
        }

        @Deprecated(
            message = "Use setRemoteConfigUpdatedCallback without needsCallInInit parameter"
        )
        @JvmStatic
        fun setRemoteConfigUpdatedCallback(
            needsCallInInit: Boolean,
            callback: SayKitRemoteConfigUpdatedCallback?
        ) {
            remoteConfigManager
            // This overload stores the callback in the same field as the one above.
            RemoteConfigManager.updatedCallback = callback
        }
        // endregion
    }

    // region Interstitial
    @JvmStatic
    fun showInterstitial(
        place: String?,
        countdown: Int,
        callback: SayKitInterstitialClosedCallback? = null
    ) = AdsManager.showInterstitial(place, countdown, callback)

    /**
     * A countdown of 0 is what the single-argument overloads below pass.
     */
    @JvmStatic
    fun isInterstitialAvailable(place: String?, countdown: Int) =
        AdsManager.isInterstitialAvailable(place, countdown)

    @JvmStatic
    fun showInterstitial(place: String?, callback: SayKitInterstitialClosedCallback? = null) =
        showInterstitial(place, 0, callback)

    @JvmStatic
    fun isInterstitialAvailable(place: String?) =
        isInterstitialAvailable(place, 0)

    @JvmStatic
    fun isInterstitialWithCustomPopup(place: String?): Boolean {
        // Answers false before the ad manager has finished initializing, whatever the place.
        if (AdsManager.initializedFlow.value) {
            val trimmedPlace: String
            // Place names are normalized the same way throughout the ad methods. Null becomes
            // "ad_interstitial_null", blank becomes "ad_interstitial_empty", and " menu " becomes
            // "menu".
            if (place == null) {
                trimmedPlace = "ad_interstitial_null"
            } else {
                val trimmed = place.trim()
                trimmedPlace = if (trimmed.isEmpty) "ad_interstitial_empty" else trimmed
            }
            if (AdsManager.getPopupType(trimmedPlace) == InterstitialPopupType.Custom) {
                return true
            }
        }
        return false
    }

    @Deprecated(level = DeprecationLevel.WARNING, message = "Use showInterstitial")
    @JvmStatic
    fun showInterstitialWithPopup(
        place: String?,
        countdown: Int,
        callback: SayKitInterstitialClosedCallback? = null
    ) =
        showInterstitial(place, countdown, callback)
    // endregion

    // region Rewarded
    @JvmStatic
    fun showRewarded(place: String?, callback: SayKitRewardedClosedCallback? = null): Boolean {
        // Returns true once a show has been scheduled, not when the ad closes. It returns false
        // when ads are not initialized, the place is skipped, the show comes too soon after the
        // last attempt, or no rewarded ad is loaded.
        var isShown = false
        if (AdsManager.initializedFlow.value) {
            // Unless the remote flag turns the check off, an ad that is already showing is only
            // reported as an sk_error event, and the method still goes on to try this show.
            if (!Flags.isEnabled(AdsManager.remoteConfigController().config.runtime.disable_ad_overlap_check)) {
                when (AdsManager.currentAdFormat) {
                    AdFormat.Interstitial -> AnalyticsHelper.sendEvent(
                        AdsManager.analytics(), "sk_error", false, false, null, null, null, 0, 0, 0, 0,
                        "Interstitial ad is showing now", "Rewarded", null, 0,
                    )
                    AdFormat.Rewarded -> AnalyticsHelper.sendEvent(
                        AdsManager.analytics(), "sk_error", false, false, null, null, null, 0, 0, 0, 0,
                        "Rewarded ad is showing now", "Rewarded", null, 0,
                    )
                    AdFormat.None -> Unit
                }
            }
            // The rewarded place is normalized to "ad_rewarded_null" or "ad_rewarded_empty" in the
            // same way isRewardedAvailable and isRewardedPlacementAvailable do it, so all three
            // see the same key.
            val trimmedPlace: String
            if (place == null) {
                trimmedPlace = "ad_rewarded_null"
            } else {
                val trimmed = place.trim()
                trimmedPlace = if (trimmed.isEmpty) "ad_rewarded_empty" else trimmed
            }
            // A skipped place leaves isShown false, and no event is sent for it.
            if (!AdsManager.isPlaceSkipped(trimmedPlace, true, 0)) {
                // The outcome decides the path. A ShowAction plays an interstitial in place of the
                // rewarded ad, and any other outcome takes the ordinary rewarded path further
                // below.
                val decision = AdsManager.interstitialRewardOutcome()
                var networkName = ""
                if (decision is ShowAction) {
                    // An interstitial is shown in place of the rewarded ad
                    val reason = decision.reason
                    if (reason == InterstitialReason.InterstitialWins) {
                        AdsManager.replacedRewardedCount++
                    }
                    // The show is refused when the last one started within one second, measured
                    // with Clock.now(). For example, with lastShowTime at 100, calls at 100 or 101
                    // return false and a call at 102 goes ahead.
                    if (Clock.now() - AdsManager.lastInterstitialShowAttempt <= 1) {
                        return false
                    }
                    // The format is set before the show is launched, so a second showRewarded made
                    // while this one plays reports the overlap through the check above.
                    AdsManager.currentAdFormat = AdFormat.Interstitial
                    AdsManager.lastInterstitialShowAttempt = Clock.now()
                    AdsManager.interstitialStartTime = Clock.now()
                    // If no interstitial is loaded the selection is null, so networkName stays ""
                    // and the revenue and ad info fields are sent as 0 and null.
                    val interstitial = AdsManager.getInterstitialLoader().selectBestAd(true)?.first
                    val interstitialNetwork = interstitial?.ad?.networkName
                    if (interstitialNetwork != null) {
                        networkName = interstitialNetwork
                    }
                    AdsManager.lastInterstitialNetwork = networkName
                    // The best rewarded ad is read only for the report. It is not shown on this
                    // path.
                    val rewarded = ServiceLocator.rewardedLoader.value.selectBestAd()?.first
                    val tracker = AdsManager.analytics()
                    // Revenues are scaled by 100000 and rounded to whole numbers for the event.
                    // For example, a revenue of 0.0123 becomes 1230.
                    val interstitialRevenue =
                        if (interstitial != null) (interstitial.ad.revenue * 100000).roundToInt() else 0
                    val rewardedRevenue =
                        if (rewarded != null) (rewarded.ad.revenue * 100000).roundToInt() else 0
                    val replacedCount = AdsManager.replacedRewardedCount
                    val interstitialInfo = interstitial?.let { MaxAds.buildAdJson(it.ad) }
                    val rewardedInfo = rewarded?.let { MaxAds.buildAdJson(it.ad) }
                    // The sk_interstitial_reward event puts the two scaled revenues and the
                    // running replaced count side by side.
                    AnalyticsHelper.sendEvent(
                        tracker, "sk_interstitial_reward", false, false, null, null, null,
                        interstitialRevenue, rewardedRevenue, replacedCount, 0,
                        interstitialInfo, rewardedInfo, null, 0,
                    )
                    // A live replace is passed both into the show info as replace and into the
                    // wait below, which keeps that reason apart from the others.
                    val isLiveReplace = reason == InterstitialReason.LiveReplace
                    val showInfo = if (interstitial != null) {
                        MaxAds.buildAdJson(
                            interstitial.ad,
                            rewarded = true,
                            replace = isLiveReplace,
                            floor = interstitial.floor,
                            floors = interstitial.floorExtra,
                            timers = AdsManager.sharedFloors,
                            adType = interstitial.adUnitType,
                            postBiddingCoefficient = interstitial.postBiddingCoefficient,
                        )
                    } else {
                        null
                    }
                    // Records the tag event for this place with the interstitial show info, or
                    // with null if no interstitial was found.
                    AdsManager.trackThrottledEvent(trimmedPlace, "interstitial_tag", showInfo)
                    coroutineScopeLogic.launch {
                        // A null callback is replaced with an empty one, so the waiting code
                        // always has a callback to call.
                        AdsManager.awaitInterstitialAsRewarded(trimmedPlace, reason, isLiveReplace, callback ?: SayKitRewardedClosedCallback {})
                    }
                    // The interstitial is shown on the main dispatcher, and only when the local
                    // config does not disable interstitials.
                    if (!ServiceLocator.localConfig.value.config.disableInterstitial) {
                        coroutineScopeLogic.launch(ServiceLocator.coroutineDispatchers.value.mainDispatcher) { AdsManager.showInterstitialAd(trimmedPlace, true) }
                    }
                } else {
                    // When no rewarded ad is loaded the miss is recorded as rewarded_not_loaded
                    // and false is returned, before the throttle timestamp is touched.
                    if (!AdsManager.isRewardedAvailable()) {
                        AdsManager.trackThrottledEvent(trimmedPlace, "rewarded_not_loaded", null)
                        return false
                    }
                    // This path shares lastInterstitialShowAttempt with the interstitial path
                    // above, so one kind of show also holds back the other within the same
                    // one-second window.
                    if (Clock.now() - AdsManager.lastInterstitialShowAttempt <= 1) {
                        return false
                    }
                    // The attempt time is stored only after the throttle check passes, so refused
                    // calls do not push the window further out.
                    AdsManager.lastInterstitialShowAttempt = Clock.now()
                    val rewarded = ServiceLocator.rewardedLoader.value.selectBestAd()?.first
                    val rewardedNetwork = rewarded?.ad?.networkName
                    if (rewardedNetwork != null) {
                        networkName = rewardedNetwork
                    }
                    AdsManager.rewardedNetwork = networkName
                    // Unlike the interstitial info above, this info carries no rewarded, replace
                    // or timers arguments, so those take the defaults of buildAdJson.
                    val rewardedInfo = if (rewarded != null) {
                        MaxAds.buildAdJson(
                            rewarded.ad,
                            floor = rewarded.floor,
                            floors = rewarded.floorExtra,
                            adType = rewarded.adUnitType,
                            postBiddingCoefficient = rewarded.postBiddingCoefficient,
                        )
                    } else {
                        null
                    }
                    AdsManager.trackThrottledEvent(trimmedPlace, "rewarded_tag", rewardedInfo)
                    // These fields describe the show now starting and are reset before the launch.
                    // rewardedReceived starts false, so a reward from an earlier show cannot carry
                    // over, and the retry counter starts at 0.
                    AdsManager.rewardedClosedCallback = callback
                    AdsManager.lastRewardedPlacement = trimmedPlace
                    AdsManager.rewardedReceived = false
                    AdsManager.currentAdFormat = AdFormat.Rewarded
                    AdsManager.rewardedRetries = 0
                    // The show itself runs on the main dispatcher, and the method returns without
                    // waiting for it.
                    coroutineScopeLogic.launch(ServiceLocator.coroutineDispatchers.value.mainDispatcher) { AdsManager.showRewardedAd(trimmedPlace) }
                }
                // Both paths that get this far count as shown, including the interstitial path
                // when local config disables the interstitial show.
                isShown = true
            }
        }
        return isShown
    }

    @JvmStatic
    fun isRewardedAvailable(place: String?): Boolean {
        // Uses the same normalization and skip check as showRewarded but no one-second throttle,
        // so true here does not promise that an immediate showRewarded will return true.
        var isAvailable = false
        if (AdsManager.initializedFlow.value) {
            val trimmedPlace: String
            if (place == null) {
                trimmedPlace = "ad_rewarded_null"
            } else {
                val trimmed = place.trim()
                trimmedPlace = if (trimmed.isEmpty) "ad_rewarded_empty" else trimmed
            }
            // A place is available when it is not skipped and either an interstitial would stand
            // in for it or a rewarded ad is loaded.
            if (!AdsManager.isPlaceSkipped(trimmedPlace, true, 0) &&
                (AdsManager.interstitialRewardOutcome() is ShowAction || AdsManager.isRewardedAvailable())
            ) {
                isAvailable = true
            }
        }
        return isAvailable
    }

    @JvmStatic
    fun isRewardedPlacementAvailable(place: String?): Boolean {
        // Only the place's configured status is checked here, not whether an ad is loaded. The
        // result is false before ads are initialized.
        if (AdsManager.initializedFlow.value) {
            val trimmedPlace: String
            if (place == null) {
                trimmedPlace = "ad_rewarded_null"
            } else {
                val trimmed = place.trim()
                trimmedPlace = if (trimmed.isEmpty) "ad_rewarded_empty" else trimmed
            }
            // Until remote config is loaded, every place counts as available.
            if (RemoteConfigManager.isLoaded) {
                val adsPlace = BannerUtils.getBannerState().findAdsPlace(trimmedPlace)
                // A place that is missing from the banner state counts as available. Only a found
                // place with STATUS_OFF is refused.
                if (adsPlace != null && adsPlace.status == AdsManager.STATUS_OFF) {
                    return false
                }
            }
            return true
        }
        return false
    }
    // endregion

    // region Ads API
    @JvmStatic
    fun getSubscriptionExpirationTimestamp(): Int {
        // Returns -1 until initialization is Done, and otherwise the vip_expire_at value from the
        // runtime remote config.
        return if (getInitState() != SayKitInitState.Done) {
            -1
        } else {
            remoteConfigManager
            RemoteConfigManager.config.runtime.vip_expire_at
        }
    }

    @JvmStatic
    fun checkInAppProduct(json: String?, callback: SayKitInAppProductCallback?) {
        // Both the JSON and the callback are passed on unchanged, null included, and the check
        // runs in the background.
        coroutineScopeLogic.launch { purchaseChecker.checkInAppProduct(json, callback) }
    }

    @JvmStatic
    fun showBanner() {
        BannerUtils.showBanner(true)
    }

    @JvmStatic
    fun hideBanner() {
        BannerUtils.hideBanner(true)
    }

    @JvmStatic
    fun getBackgroundBannerSize(): Int {
        // Returns -1 and writes a log line when called before initialization is Done.
        return if (getInitState() == SayKitInitState.Done) {
            BannerSizes.getBackgroundBannerSize()
        } else {
            ServiceLocator.logger.value
                .log("[SKManager][backgroundBannerSize] SayKit is not initialized")
            -1
        }
    }

    @JvmStatic
    fun showCustomRateAppPopup(rate: Int = 0): Boolean {
        // The popup is offered only once per rate-app state. Once isShown is true, this method and
        // showRateAppPopup both return false.
        val rateApp = ServiceLocator.rateAppState.value
        val isShown: Boolean
        if (rateApp.isShown.value) {
            isShown = false
        } else {
            // The storage dependency is resolved before StorageState is written.
            rateApp.dependencies.storage()
            synchronized(StorageState.lock) {
                // The flag is set and the change emitted under one lock, so readers locked on
                // StorageState see both together.
                StorageState.rateAppPopupWasShowed = true
                StorageState.changes.tryEmit(Unit)
            }
            // isShown is set after the storage flag, so getRateAppStatus reports true only once
            // the flag has been written.
            rateApp.isShown.value = true
            // The caller's rating goes into value1, and extra1 "custom" marks this path apart from
            // the plain rate_app event below.
            rateApp.dependencies.analyticsTracker().logEvent("rate_app", value1 = rate, extra1 = "custom")
            isShown = true
        }
        return isShown
    }

    @JvmStatic
    fun showRateAppPopup(): Boolean {
        // Follows the same once-only rule as showCustomRateAppPopup, and both share the same
        // isShown state.
        val rateApp = ServiceLocator.rateAppState.value
        val isShown: Boolean
        if (rateApp.isShown.value) {
            isShown = false
        } else {
            rateApp.dependencies.storage()
            synchronized(StorageState.lock) {
                StorageState.rateAppPopupWasShowed = true
                StorageState.changes.tryEmit(Unit)
            }
            rateApp.isShown.value = true
            rateApp.dependencies.analyticsTracker().logEvent("rate_app")
            // The review flow runs in the rate-app state's own coroutine scope, so the method
            // returns true before the flow finishes.
            rateApp.dependencies.coroutineScope().launch { rateApp.showReviewFlow() }
            isShown = true
        }
        return isShown
    }
    // endregion

    // region Play In-App
    @JvmStatic
    fun openGooglePlaySubscriptionCenter(productId: String?) {
        // The product id is passed on unchanged, null included.
        coroutineScopeLogic.launch { googlePlaySubscriptions.openSubscriptionCenter(productId) }
    }
    // endregion

    @JvmStatic
    fun getInitState(): SayKitInitState = initializer.initState

    @JvmStatic
    fun getFreeMemory(): Int = ServiceLocator.memoryInfo.value.getFreeRamMb()

    @JvmStatic
    fun getTotalMemory(): Int = ServiceLocator.memoryInfo.value.getTotalRamMb()

    @JvmStatic
    fun getPlayingTime(): Int {
        val playingTimeTracker = ServiceLocator.playingTimeTracker.value
        val playingTime = playingTimeTracker.playingTime
        // inWholeSeconds drops the fraction, so 90.9 seconds of play is reported as 90.
        return playingTime.inWholeSeconds.toInt()
    }

    @JvmStatic
    fun isPremium(): Boolean = storage.isPremium()

    @JvmStatic
    fun setGameContext(context: String?) {
        // A null context is ignored and the earlier context stays in place.
        if (context == null) return
        ServiceLocator.gameContext.value.update(context)
    }

    @JvmStatic
    fun getGameSettingsJson(): String {
        // Creates the manager before its stored config is read
        remoteConfigManager
        // Unlike the timestamp getters, this value is returned whatever the init state is.
        return RemoteConfigManager.config.gameSettingsJson
    }

    @JvmStatic
    fun getRequestConfigTimestamp(): Int {
        // Returns -1 until initialization is Done.
        return if (getInitState() != SayKitInitState.Done) {
            -1
        } else {
            remoteConfigManager
            RemoteConfigManager.config.runtime.timestamp
        }
    }

    @JvmStatic
    fun getSessionId(): String = ServiceLocator.sessionTracker.value.refreshSessionId()

    @JvmStatic
    fun getCurrentLanguage(): String = languageManager.currentLanguage.id

    @JvmStatic
    fun getPrioritizedLanguages(): Set<String> =
        ServiceLocator.localizationHolder.value.languageCodes

    @JvmStatic
    fun getRemoteConfigPath(): String {
        remoteConfigManager
        // The file name is built from the app instance id and the app version name, so a new
        // version gets a new name.
        val storedRuntimeConfigFileName = RemoteConfigManager.storedConfigFileName(
            ServiceLocator.appInstanceIdHolder.value.appInstanceId,
            appInfo.version.name,
        )
        // Only the path is built. The file is not checked for existence or created here.
        return File(ServiceLocator.sayKitStorage.value.directory, storedRuntimeConfigFileName).absolutePath
    }

    @JvmStatic
    fun requestRemoteConfigUpdate(): Boolean {
        remoteConfigManager
        // Update requests are throttled to one per 15 seconds of nowSec(). With the last request
        // at 1000, a call at 1015 returns false and a call at 1016 goes ahead and becomes the new
        // last request.
        if ((nowSec() - RemoteConfigManager.lastUpdateRequestTime) <= 15) return false

        // The time is stored before the launch, so a second call made before the update finishes
        // is still refused.
        RemoteConfigManager.lastUpdateRequestTime = nowSec()
        coroutineScopeLogic.launch {
            RemoteConfigManager.requestUpdate()
        }
        return true
    }

    @JvmStatic
    fun overrideLanguage(language: String?) {
        coroutineScopeLogic.launch { languageManager.overrideLanguage(language) }
    }

    @JvmStatic
    fun openSupportPage(extra: String? = null): String {
        // A fresh random key is made for each call and returned at once. The same key is passed to
        // showSupportPage, so the caller holds it before the page opens.
        val idempotencyKey = UUID.randomUUID().toString()
        coroutineScopeLogic.launch { showSupportPage(idempotencyKey, extra) }
        return idempotencyKey
    }

    /**
     * Gives the same value as RuntimeInfo.getLanguage: the detected device language, ignoring any
     * override.
     */
    @JvmStatic
    fun getSystemLanguage(): String = languageManager.detectDeviceLanguage().id

    @JvmStatic
    fun setExperimentDeviceId(value: String?) {
        coroutineScopeLogic.launch { experimentDeviceId.set(value) }
    }

    @JvmStatic
    fun setPlayerId(value: String?) {
        // The action object is built with the value and then invoked inside the coroutine.
        coroutineScopeLogic.launch { SetUserIdAction(value)() }
    }

    @JvmStatic
    fun requestLiveServer(name: String?, json: String?, callback: SayKitRequestLiveServerCallback?) {
        coroutineScopeLogic.launch { liveRequestsManager.request(name, json, callback) }
    }

    @JvmStatic
    fun enablePremium() {
        coroutineScopeLogic.launch { pellevan.saykit.core.enablePremium() }
    }

    @JvmStatic
    fun disablePremium() {
        // DisablePremiumAction is itself the coroutine block, so it is passed as the launch block
        // and not wrapped in a lambda.
        coroutineScopeLogic.launch(block = DisablePremiumAction)
    }

    @JvmStatic
    fun trackAvailableMemory() {
        coroutineScopeLogic.launch { memoryTracker.trackAvailableMemory() }
    }

    // region Analytics
    @JvmStatic
    fun trackChunkCompleted(params: String? = null, tag: String? = null) {
        // Blank or null params and tag become null after trimming, and otherwise they are trimmed.
        chunkTracker.onChunkCompleted(params.trimOrNullIfBlank, tag.trimOrNullIfBlank)
    }

    @JvmStatic
    fun trackChunkCompleted(params: Map<String, Any?>? = null, tag: String? = null) {
        // A non-null map is turned into a JSON string with the tracker's own Gson and the map type
        // token, and a null map sends null params. The tag is trimmed as in the string overload.
        val tracker = chunkTracker
        val trimmedTag = tag.trimOrNullIfBlank
        tracker.onChunkCompleted(
            params?.let {
                tracker.serializer.gson
                    .toJson(it, MapTypeToken().type)
            },
            trimmedTag
        )
    }

    @JvmStatic
    fun trackChunkFailed(params: String? = null, tag: String? = null) {
        // Takes the same trimming path as trackChunkCompleted, but reports a failure.
        chunkTracker.onChunkFailed(params.trimOrNullIfBlank, tag.trimOrNullIfBlank)
    }

    @JvmStatic
    fun trackChunkFailed(params: Map<String, Any?>? = null, tag: String? = null) {
        // Serializes the map the same way as the trackChunkCompleted map overload.
        val tracker = chunkTracker
        val trimmedTag = tag.trimOrNullIfBlank
        tracker.onChunkFailed(
            params?.let {
                tracker.serializer.gson
                    .toJson(it, MapTypeToken().type)
            },
            trimmedTag
        )
    }

    @JvmStatic
    fun trackChunkStarted(name: String?, number: Int, params: String? = null, tag: String? = null) {
        // The number is passed first and unchanged, and the name, params and tag are each trimmed
        // to null when blank.
        chunkTracker.onChunkStarted(
            number,
            name.trimOrNullIfBlank,
            params.trimOrNullIfBlank,
            tag.trimOrNullIfBlank
        )
    }

    @JvmStatic
    fun trackChunkStarted(name: String?, number: Int, params: Map<String, Any?>? = null, tag: String? = null) {
        val tracker = chunkTracker
        val trimmedName = name.trimOrNullIfBlank
        val trimmedTag = tag.trimOrNullIfBlank
        // Only params differ from the string overload: a map is serialized to JSON first.
        tracker.onChunkStarted(
            number,
            trimmedName,
            params?.let {
                tracker.serializer.gson
                    .toJson(it, MapTypeToken().type)
            },
            trimmedTag
        )
    }

    @JvmStatic
    fun trackInAppOffer(place: String?, extra: String?) {
        // Place and extra are passed on unchanged and handled in the background.
        coroutineScopeLogic.launch { purchaseChecker.trackInAppOffer(place, extra) }
    }

    @JvmStatic
    fun trackSoftIncome(
        amount: Long,
        total: Long,
        place: String? = null,
        extra: String? = null
    ) {
        // Amount and total go through unchanged, and place and extra are trimmed, with blank
        // values becoming null. The other three amount methods below follow the same rule.
        ServiceLocator.amountsTracker.value
            .trackSoftIncome(amount, total, place.trimOrNullIfBlank, extra.trimOrNullIfBlank)
    }

    @JvmStatic
    fun trackSoftOutcome(
        amount: Long,
        total: Long,
        place: String? = null,
        extra: String? = null
    ) {
        ServiceLocator.amountsTracker.value
            .trackSoftOutcome(amount, total, place.trimOrNullIfBlank, extra.trimOrNullIfBlank)
    }

    @JvmStatic
    fun trackHardIncome(
        amount: Long,
        total: Long,
        place: String? = null,
        extra: String? = null
    ) {
        ServiceLocator.amountsTracker.value
            .trackHardIncome(amount, total, place.trimOrNullIfBlank, extra.trimOrNullIfBlank)
    }

    @JvmStatic
    fun trackHardOutcome(
        amount: Long,
        total: Long,
        place: String? = null,
        extra: String? = null
    ) {
        ServiceLocator.amountsTracker.value
            .trackHardOutcome(amount, total, place.trimOrNullIfBlank, extra.trimOrNullIfBlank)
    }

    @JvmStatic
    fun trackRewardedOffer(place: String?, extra: String? = null) {
        // The map is keyed by the raw place, so a null place has its own entry, and " shop" and
        // "shop" are tracked apart.
        val orEmptyExtra = extra.orEmpty
        val offerTimes = AnalyticsEvents.rewardedOfferTimes
        val lastOfferTime = offerTimes[place]
        // Repeated offers for the same place are tracked once per interval
        if (lastOfferTime == null || nowSec() - lastOfferTime >= AnalyticsEvents.offerInterval) {
            // The time is recorded only when an offer is sent, so the interval always counts from
            // the last offer that was actually tracked.
            offerTimes[place] = nowSec()
            AnalyticsEvents.trackOffer(place, orEmptyExtra, true)
        }
    }

    @JvmStatic
    fun trackInterstitialOffer(place: String?, extra: String? = null) {
        val orEmptyExtra = extra.orEmpty
        // Interstitial offers keep their own time map, so a rewarded offer for a place does not
        // hold back an interstitial offer for the same place.
        val offerTimes = AnalyticsEvents.interstitialOfferTimes
        val lastOfferTime = offerTimes[place]
        if (lastOfferTime == null || nowSec() - lastOfferTime >= AnalyticsEvents.offerInterval) {
            offerTimes[place] = nowSec()
            AnalyticsEvents.trackOffer(place, orEmptyExtra, false)
        }
    }

    @JvmStatic
    fun trackItem(
        name: String?,
        ownedItems: Int = 0,
        itemSourceType: SayKitItemSourceType,
        params: String? = null
    ) {
        // The item source type goes in as its numeric code in value2, and a null name or params
        // becomes an empty string.
        AnalyticsEvents.sendEvent(
            type = "item",
            value1 = ownedItems,
            value2 = itemSourceType.code,
            extra1 = name.orEmpty,
            extra2 = params.orEmpty,
        )
    }

    @JvmStatic
    fun trackItem(
        name: String?,
        ownedItems: Int = 0,
        itemSourceType: SayKitItemSourceType,
        params: Map<String, Any?>? = null
    ) {
        // A non-null map is serialized to JSON, and a null map is sent as an empty string.
        AnalyticsEvents.sendEvent(
            type = "item",
            value1 = ownedItems,
            value2 = itemSourceType.code,
            extra1 = name.orEmpty,
            extra2 = if (params != null) JsonUtils.toJson(params, MapTypeToken().type) else "",
        )
    }

    @JvmStatic
    fun trackItemLoss(name: String?, ownedItems: Int = 0, itemSourceType: SayKitItemSourceType, params: String? = null) {
        // Same field layout as trackItem, but the event type is item_loss.
        AnalyticsEvents.sendEvent(
            type = "item_loss",
            value1 = ownedItems,
            value2 = itemSourceType.code,
            extra1 = name.orEmpty,
            extra2 = params.orEmpty,
        )
    }

    @JvmStatic
    fun trackItemLoss(
        name: String?,
        ownedItems: Int = 0,
        itemSourceType: SayKitItemSourceType,
        params: Map<String, Any?>? = null
    ) {
        // Serializes the map in the same way as the trackItem map overload.
        AnalyticsEvents.sendEvent(
            type = "item_loss",
            value1 = ownedItems,
            value2 = itemSourceType.code,
            extra1 = name.orEmpty,
            extra2 = if (params != null) JsonUtils.toJson(params, MapTypeToken().type) else "",
        )
    }

    @JvmStatic
    fun trackScreen(screen: String?) {
        // A null screen name is sent as an empty string.
        AnalyticsEvents.sendEvent(type = "screen", extra1 = screen.orEmpty)
    }

    @JvmStatic
    fun trackClick(screen: String?, element: String?) {
        // Screen and element are passed on unchanged, null included.
        BannerUtils.trackClick(screen, element)
    }

    @JvmStatic
    fun trackTutorialStep(name: String?, step: String?) {
        // Null name and step become empty strings.
        AnalyticsEvents.trackTutorialStep(name.orEmpty, step.orEmpty)
    }

    @JvmStatic
    fun trackEvent(
        name: String?,
        param1: Long = 0,
        param2: Long = 0,
        param3: Long = 0,
        param4: Long = 0,
        extra1: String? = null,
        extra2: String? = null,
        tag: String? = null,
    ) {
        // Unlike the level methods, the name and the extras here are passed on untrimmed.
        ServiceLocator.analyticsTracker.value.track(
            name,
            value1 = param1,
            value2 = param2,
            value3 = param3,
            value4 = param4,
            extra1 = extra1,
            extra2 = extra2,
            tag = tag,
        )
    }

    @JvmStatic
    fun trackLevelStarted(
        level: Int,
        score: Long = 0L,
        number: Int = 0,
        extra1: String? = null,
        extra2: String? = null,
        tag: String? = null,
    ) {
        // The extras and tag are trimmed with blank becoming null, the same as in every level,
        // stage and extra method below.
        val tracker = chunkTracker
        val trimmedExtra1 = extra1.trimOrNullIfBlank
        val trimmedExtra2 = extra2.trimOrNullIfBlank
        val trimmedTag = tag.trimOrNullIfBlank
        // The level is stored both in storage and in SharedPrefsCache under "SAYKIT_ANALYTIC_LEVEL".
        val levelTimer = tracker.sessionTimeTracker
        (levelTimer.settings as AnalyticsState).analyticLevel = level
        // The level is stored before the event is tracked.
        SharedPrefsCache.instance.putInt("SAYKIT_ANALYTIC_LEVEL", level)
        // The current playing time is stored as the start mark for this level.
        val levelStorage = levelTimer.settings
        val playingTimeTracker = levelTimer.playingTimeHost as PlayingTimeTracker
        val playingTime = playingTimeTracker.playingTime
        (levelStorage as AnalyticsState).levelTimePref.setValue(playingTime)
        // level_started has no duration, so value1 keeps its default. Score goes into value2 and
        // number into value3.
        tracker.eventTracker.track(
            "level_started",
            value2 = score,
            value3 = number.toLong(),
            extra1 = trimmedExtra1,
            extra2 = trimmedExtra2,
            tag = trimmedTag,
        )
        // The tracker's logger is cast to AndroidLogger to write the label of the calling method.
        val lostTracker = tracker.adInterstitialLostTracker
        (lostTracker.logger as AndroidLogger).log("[AdInterstitialLostTracker][levelStarted]")
        // Every started event (level, stage, extra) runs the interstitial-lost check.
        lostTracker.trackInterstitialLost()
        // Only level starts and completions reach the funnel tracker. Stage and extra events do
        // not.
        FunnelTracker.onLevelStarted()
    }

    @JvmStatic
    fun trackLevelCompleted(
        level: Int,
        score: Long = 0L,
        number: Int = 0,
        extra1: String? = null,
        extra2: String? = null,
        tag: String? = null,
    ) {
        val tracker = chunkTracker
        val trimmedExtra1 = extra1.trimOrNullIfBlank
        val trimmedExtra2 = extra2.trimOrNullIfBlank
        val trimmedTag = tag.trimOrNullIfBlank
        // The session time tracker returns the level's elapsed time, and it is sent as whole
        // seconds in value1.
        val duration = tracker.sessionTimeTracker.updateAnalyticLevel(level)
        tracker.eventTracker.track(
            "level_completed",
            value1 = duration.inWholeSeconds,
            value2 = score,
            value3 = number.toLong(),
            extra1 = trimmedExtra1,
            extra2 = trimmedExtra2,
            tag = trimmedTag,
        )
        // Finishing a level also completes the current chunk, with no params or tag.
        tracker.onChunkCompleted(null, null)
        // Unlike trackLevelFailed, a completion also moves the funnel forward for this level.
        FunnelTracker.onLevelCompleted(level)
    }

    @JvmStatic
    fun trackLevelFailed(
        level: Int,
        score: Long = 0L,
        number: Int = 0,
        extra1: String? = null,
        extra2: String? = null,
        tag: String? = null,
    ) {
        val tracker = chunkTracker
        val trimmedExtra1 = extra1.trimOrNullIfBlank
        val trimmedExtra2 = extra2.trimOrNullIfBlank
        val trimmedTag = tag.trimOrNullIfBlank
        // Uses the same duration source as trackLevelCompleted but fails the chunk, and the funnel
        // tracker is not told.
        val duration = tracker.sessionTimeTracker.updateAnalyticLevel(level)
        tracker.eventTracker.track(
            "level_failed",
            value1 = duration.inWholeSeconds,
            value2 = score,
            value3 = number.toLong(),
            extra1 = trimmedExtra1,
            extra2 = trimmedExtra2,
            tag = trimmedTag,
        )
        tracker.onChunkFailed(null, null)
    }

    @JvmStatic
    fun trackLevelStageStarted(
        number: Int = 0,
        extra1: String? = null,
        extra2: String? = null,
        tag: String? = null,
    ) {
        val tracker = chunkTracker
        val trimmedExtra1 = extra1.trimOrNullIfBlank
        val trimmedExtra2 = extra2.trimOrNullIfBlank
        val trimmedTag = tag.trimOrNullIfBlank
        // The stage number is stored with the current playing time, and trackLevelStageCompleted
        // and trackLevelStageFailed later look the stage up by that number.
        val levelTimer = tracker.sessionTimeTracker
        (levelTimer.settings as AnalyticsState).levelStageNumberPref.setValue(number)
        val levelStorage = levelTimer.settings
        val playingTimeTracker = levelTimer.playingTimeHost as PlayingTimeTracker
        val playingTime = playingTimeTracker.playingTime
        (levelStorage as AnalyticsState).levelStageTimePref.setValue(playingTime)
        // Like level_started, the start event carries no duration and no score.
        tracker.eventTracker.track(
            "level_stage_started",
            value3 = number.toLong(),
            extra1 = trimmedExtra1,
            extra2 = trimmedExtra2,
            tag = trimmedTag,
        )
        val lostTracker = tracker.adInterstitialLostTracker
        (lostTracker.logger as AndroidLogger).log("[AdInterstitialLostTracker][levelStageStarted]")
        // Stage starts run the same interstitial-lost check as level starts.
        lostTracker.trackInterstitialLost()
    }

    @JvmStatic
    fun trackLevelStageCompleted(
        score: Long = 0L,
        number: Int = 0,
        extra1: String? = null,
        extra2: String? = null,
        tag: String? = null,
    ) {
        val tracker = chunkTracker
        val trimmedExtra1 = extra1.trimOrNullIfBlank
        val trimmedExtra2 = extra2.trimOrNullIfBlank
        val trimmedTag = tag.trimOrNullIfBlank
        // The elapsed time is looked up by stage number, so the number should match the one passed
        // to trackLevelStageStarted.
        val duration = tracker.sessionTimeTracker.getStageElapsed(number)
        tracker.eventTracker.track(
            "level_stage_completed",
            value1 = duration.inWholeSeconds,
            value2 = score,
            value3 = number.toLong(),
            extra1 = trimmedExtra1,
            extra2 = trimmedExtra2,
            tag = trimmedTag,
        )
        // Completing a stage also completes the current chunk.
        tracker.onChunkCompleted(null, null)
    }

    @JvmStatic
    fun trackLevelStageFailed(
        score: Long = 0L,
        number: Int = 0,
        extra1: String? = null,
        extra2: String? = null,
        tag: String? = null,
    ) {
        val tracker = chunkTracker
        val trimmedExtra1 = extra1.trimOrNullIfBlank
        val trimmedExtra2 = extra2.trimOrNullIfBlank
        val trimmedTag = tag.trimOrNullIfBlank
        // Failing a stage fails the current chunk after the event is sent.
        val duration = tracker.sessionTimeTracker.getStageElapsed(number)
        tracker.eventTracker.track(
            "level_stage_failed",
            value1 = duration.inWholeSeconds,
            value2 = score,
            value3 = number.toLong(),
            extra1 = trimmedExtra1,
            extra2 = trimmedExtra2,
            tag = trimmedTag,
        )
        tracker.onChunkFailed(null, null)
    }

    @JvmStatic
    fun trackLevelExtraStarted(
        number: Int = 0,
        extra1: String? = null,
        extra2: String? = null,
        tag: String? = null,
    ) {
        val tracker = chunkTracker
        val trimmedExtra1 = extra1.trimOrNullIfBlank
        val trimmedExtra2 = extra2.trimOrNullIfBlank
        val trimmedTag = tag.trimOrNullIfBlank
        // Extras are keyed by the trimmed tag, not by number, so " bonus " at the start and
        // "bonus" at the end refer to the same extra, and a blank tag is stored as null.
        val levelTimer = tracker.sessionTimeTracker
        (levelTimer.settings as AnalyticsState).levelExtraTagPref.setValue(trimmedTag)
        val levelStorage = levelTimer.settings
        val playingTimeTracker = levelTimer.playingTimeHost as PlayingTimeTracker
        val playingTime = playingTimeTracker.playingTime
        (levelStorage as AnalyticsState).levelExtraTimePref.setValue(playingTime)
        // The number goes only into value3 of the event and is not stored for the later lookup.
        tracker.eventTracker.track(
            "level_extra_started",
            value3 = number.toLong(),
            extra1 = trimmedExtra1,
            extra2 = trimmedExtra2,
            tag = trimmedTag,
        )
        val lostTracker = tracker.adInterstitialLostTracker
        (lostTracker.logger as AndroidLogger).log("[AdInterstitialLostTracker][levelExtraStarted]")
        // Extra starts run the same interstitial-lost check as level and stage starts.
        lostTracker.trackInterstitialLost()
    }

    @JvmStatic
    fun trackLevelExtraCompleted(
        score: Long = 0L,
        number: Int = 0,
        extra1: String? = null,
        extra2: String? = null,
        tag: String? = null,
    ) {
        val tracker = chunkTracker
        val trimmedExtra1 = extra1.trimOrNullIfBlank
        val trimmedExtra2 = extra2.trimOrNullIfBlank
        val trimmedTag = tag.trimOrNullIfBlank
        // The elapsed time is found through the trimmed tag, which has to match the one stored
        // when the extra started.
        val duration = tracker.sessionTimeTracker.getExtraElapsed(trimmedTag)
        tracker.eventTracker.track(
            "level_extra_completed",
            value1 = duration.inWholeSeconds,
            value2 = score,
            value3 = number.toLong(),
            extra1 = trimmedExtra1,
            extra2 = trimmedExtra2,
            tag = trimmedTag,
        )
        // Completing an extra also completes the current chunk.
        tracker.onChunkCompleted(null, null)
    }

    @JvmStatic
    fun trackLevelExtraFailed(
        score: Long = 0L,
        number: Int = 0,
        extra1: String? = null,
        extra2: String? = null,
        tag: String? = null,
    ) {
        val tracker = chunkTracker
        val trimmedExtra1 = extra1.trimOrNullIfBlank
        val trimmedExtra2 = extra2.trimOrNullIfBlank
        val trimmedTag = tag.trimOrNullIfBlank
        // Failing an extra uses the same tag lookup and then fails the current chunk.
        val duration = tracker.sessionTimeTracker.getExtraElapsed(trimmedTag)
        tracker.eventTracker.track(
            "level_extra_failed",
            value1 = duration.inWholeSeconds,
            value2 = score,
            value3 = number.toLong(),
            extra1 = trimmedExtra1,
            extra2 = trimmedExtra2,
            tag = trimmedTag,
        )
        tracker.onChunkFailed(null, null)
    }

    @JvmStatic
    fun trackTutorialCompleted() {
        // Nothing is sent, and nothing is stored, while the funnel tracker is disabled, so a later
        // call with the funnel enabled can still send the event.
        if (FunnelTracker.isEnabled) {
            val key = FunnelTracker.tutorialCompletedKey
            // The event is sent only once per install
            if (SharedPrefsCache.instance.getInt(key) == 0) {
                FunnelTracker.sendEvent("tutorial_completed")
                // The stored 1 marks the event as sent, and later calls that read it skip the
                // event.
                SharedPrefsCache.instance.putInt(key, 1)
            }
        }
    }

    @JvmStatic
    fun trackApplicationLoaded() {
        // value1 is the time since the app start timer began, in milliseconds cut to an Int, and
        // value2 is the stored start count.
        AnalyticsEvents.sendEvent(
            type = "app_loaded",
            value1 = ServiceLocator.appStartTimer.value.elapsed().inWholeMilliseconds.toInt(),
            value2 = storage.startCount,
        )
    }
    // endregion

    // region Attribution
    @JvmStatic
    fun getAttributionData(): SayKitAttributionData {
        // A missing data model means attribution has not arrived yet. The status is then
        // InProgress, and the campaign and creative are empty strings.
        val attributionDataModel = AttributionManager.loadDataModel()
        val status = if (attributionDataModel != null) {
            SayKitAttributionStatus.Ready
        } else {
            SayKitAttributionStatus.InProgress
        }
        val attributionData = SayKitAttributionData(
            status = status,
            campaign = attributionDataModel?.campaign.orEmpty,
            creative = attributionDataModel?.creative.orEmpty,
        )
        // Every call also logs sk_attribution_data with a JSON object of status, campaign and
        // creative, so repeated polling logs repeated events.
        ServiceLocator.eventTracker.value.apply {
            val jsonObject = JsonObject().apply {
                addProperty("status", attributionData.status.text)
                addProperty("campaign", attributionData.campaign)
                addProperty("creative", attributionData.creative)
            }
            logEvent("sk_attribution_data", extra1 = jsonObject.toString())
        }
        return attributionData
    }
    // endregion

    object Debug {
        @JvmStatic
        fun setLogsEnabled(enabled: Boolean) {
            // The setting takes effect when the coroutine runs, so log lines written right after
            // this call may still follow the old setting.
            coroutineScopeLogic.launch {
                ServiceLocator.logger.value.enabled = enabled
            }
        }

        /**
         * The thermal state is read directly, with no coroutine.
         */
        @JvmStatic
        fun getThermalState(): String = powerTracker.thermalState

        @JvmStatic
        fun showMediationDebugger() {
            coroutineScopeLogic.launch {
                AdsManager.showMediationDebugger()
            }
        }

        @JvmStatic
        fun overrideTrackLevel(level: Int) {
            coroutineScopeLogic.launch {
                // Only storage.analyticLevel is written, not the SharedPrefsCache key that
                // trackLevelStarted also sets, and the write happens in the background.
                storage.analyticLevel = level
            }
        }
    }

    object NonPublic {
        object SayCatalogue {
            @JvmStatic
            fun show(placement: String?, params: String?, callback: SayKitSayCatalogShownCallback?) {
                coroutineScopeLogic.launch {
                    // Null placement and params become empty strings through the standard library
                    // orEmpty before they reach the catalogue manager.
                    sayCatalogueManager.show(placement.orEmpty(), params.orEmpty(), callback)
                }
            }

            @JvmStatic
            fun trackOffer(source: String?) {
                // A null source is sent as an empty string, and the offer is tracked in the
                // background.
                coroutineScopeLogic.launch { sayCatalogueManager.trackOffer(source.orEmpty()) }
            }
        }
    }
}
