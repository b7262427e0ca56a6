/*
 * Records SayKit analytics events and keeps the state they depend on: a first interstitial flag, a
 * tutorial step counter with its history, and the last seen app and SDK versions, all read from
 * SharedPrefsCache when the object is first used. Most events leave through sendEvent, which
 * forwards them to the event tracker from ServiceLocator, and trackOffer asks AdsManager about ad
 * availability first. Version checks send an event only when the stored value differs from the
 * current one. Ad impressions go to Firebase Analytics instead of the tracker.
 */
package pellevan.saykit.core

import android.os.Bundle
import kotlin.time.Duration
import kotlinx.coroutines.launch
import pellevan.shared.util.isEmpty as isEmptyString

object AnalyticsEvents {

    const val firstInterstitialShownKey: String = "SAYKIT_ANALYTIC_FIRST_INTERSTITIAL_SHOWN"
    /**
     * Stored in prefs as an int; isTrue decides whether it counts as set.
     */
    var firstInterstitialShown: Boolean = isTrue(SharedPrefsCache.instance.getInt(firstInterstitialShownKey))

    const val tutorialStepKey: String = "SAYKIT_TUTORIAL_STEP"
    const val tutorialHistoryKey: String = "SAYKIT_TUTORIAL_HISTORY"
    private const val maxTutorialSteps = 5

    /**
     * Read once when the object is first used; trackTutorialStep increments it and writes it back,
     * so the count survives restarts.
     */
    private var tutorialStep: Int = SharedPrefsCache.instance.getInt(tutorialStepKey)
    /**
     * Every tutorial_step key sent so far, each followed by ", ", checked before sending so that a
     * step is reported once.
     */
    private var tutorialHistory: String = SharedPrefsCache.instance.getString(tutorialHistoryKey)

    const val updateAppVersionKey: String = "SAYKIT_UPDATE_APP_VERSION"
    const val appVersionKey: String = "SAYKIT_APP_VERSION"

    /**
     * Builds the version as name.code, so name 1.4 and code 12 give "1.4.12", and compares it with
     * the one stored under appVersionKey.
     */
    fun trackAppUpdate() {
        try {
            val appInfo = ServiceLocator.appInfo.value
            val version = appInfo.version.name + "." + appInfo.version.code
            val oldVersion = SharedPrefsCache.instance.getString(appVersionKey)
            // An empty stored value is treated as a first run: the version is saved and no
            // app_update is sent.
            if (oldVersion.isEmpty()) {
                SharedPrefsCache.instance.putString(appVersionKey, version)
            } else if (oldVersion != version) {
                SharedPrefsCache.instance.putString(appVersionKey, version)
                sendEvent("app_update", extra1 = oldVersion, extra2 = version)
                val scope = ServiceLocator.coroutineScopeLogic.value
                // syncInstall runs on the logic scope, so this method returns without waiting for
                // it.
                scope.launch {
                    ServiceLocator.eventTracker.value.syncInstall()
                }
            }
        } catch (e: Throwable) {
            // Any failure, including one from prefs or ServiceLocator, is reported as an
            // sk_exception event rather than thrown.
            sendEvent("sk_exception", extra1 = "AnalyticsEvent.trackAppUpdate exc: ${e.message}")
        }
    }

    /**
     * Follows the same pattern as trackAppUpdate for the SDK version name, under its own key and
     * without an install sync.
     */
    fun trackVersionUpdate() {
        try {
            val version = ServiceLocator.sdkInfo.value.saykitVersionName
            val oldVersion = SharedPrefsCache.instance.getString(updateAppVersionKey)
            if (oldVersion.isEmpty()) {
                SharedPrefsCache.instance.putString(updateAppVersionKey, version)
            } else if (oldVersion != version) {
                SharedPrefsCache.instance.putString(updateAppVersionKey, version)
                sendEvent("version_update", extra1 = oldVersion, extra2 = version)
            }
        } catch (e: Throwable) {
            sendEvent("sk_exception", extra1 = "AnalyticsEvent.trackVersionUpdate exc: ${e.message}")
        }
    }

    /** When each in-app offer was last sent, for its throttle. */
    val inAppOfferTimes = mutableMapOf<String, Duration>()
    private val counters = mutableMapOf<String, Any>()
    private val flags = mutableMapOf<String, Any>()

    fun trackOffer(
        placement: String?,
        placementGroup: String?,
        rewarded: Boolean,
    ) {
        if (rewarded) {
            var adAvailable = false
            if (AdsManager.initializedFlow.value) {
                // A null placement becomes "ad_rewarded_null", and one whose trimmed text
                // isEmptyString accepts becomes "ad_rewarded_empty". Other names are used trimmed.
                val placementName = if (placement == null) {
                    "ad_rewarded_null"
                } else {
                    placement.trim().let { if (it.isEmptyString()) "ad_rewarded_empty" else it }
                }
                // 1 only when the placement is open while a rewarded ad is available, and only once
                // the ads are initialized.
                adAvailable = !AdsManager.isPlaceSkipped(placementName, true, 0) && AdsManager.isRewardedAvailable()
            }
            // value2 reports rewarded availability regardless of placement, and value3 reports
            // whether interstitialRewardOutcome is a ShowAction. extra1 is the raw placement, or
            // "" when null.
            sendEvent("rewarded_offer",
                value1 = if (adAvailable) 1 else 0,
                value2 = if (AdsManager.isRewardedAvailable()) 1 else 0,
                value3 = if (AdsManager.interstitialRewardOutcome() is ShowAction) 1 else 0,
                extra1 = placement.orEmpty(),
                extra2 = placementGroup,
            )
        } else {
            // value3 is always 0 for interstitial offers.
            sendEvent("interstitial_offer",
                value1 = if (AdsManager.isInterstitialAvailable(placement, 0)) 1 else 0,
                value2 = if (AdsManager.isInterstitialReady()) 1 else 0,
                value3 = 0,
                extra1 = placement.orEmpty(),
                extra2 = placementGroup,
            )
        }
    }

    /**
     * Every event from here sends param4 as 0 and no tag: the values go to param1..3, the two
     * strings to extra and extra2.
     */
    fun sendEvent(
        type: String,
        value1: Int = 0,
        value2: Int = 0,
        value3: Int = 0,
        extra1: String? = null,
        extra2: String? = null,
    ) {
        ServiceLocator.eventTracker.value.sendEvent(
            type,
            param1 = value1,
            param2 = value2,
            param3 = value3,
            extra = extra1,
            extra2 = extra2,
        )
    }

    /** The tracker form the Java ad listeners call; each set bit of mask resets one argument, as in AnalyticsHelper. */
    @JvmStatic
    fun sendEvent(
        tracker: AnalyticsTracker, event: String, sendNow: Boolean, important: Boolean, session: String?, appSession: String?, time: String?,
        param1: Int, param2: Int, param3: Int, param4: Int, extra: String?, extra2: String?, tag: String?, mask: Int,
    ) = AnalyticsHelper.sendEvent(tracker, event, sendNow, important, session, appSession, time, param1, param2, param3, param4, extra, extra2, tag, mask)

    /** Minimum seconds between two offer events of one place. */
    const val offerInterval: Int = 5
    val rewardedOfferTimes: MutableMap<String?, Int> = mutableMapOf()
    val interstitialOfferTimes: MutableMap<String?, Int> = mutableMapOf()

    /**
     * Tutorial "intro" with step "3" gives key "intro_3". With 2 steps stored, it sends value1 3,
     * appends "intro_3, " to the history and saves both.
     */
    fun trackTutorialStep(tutorial: String, step: String) {
        val key = "${tutorial}_$step"
        if (!tutorialHistory.contains(key)) {
            sendEvent("tutorial_step",
                extra1 = tutorial,
                extra2 = step,
                value1 = ++tutorialStep,
            )
            // History and counter are written back only after the event is sent, and only for a
            // new key.
            tutorialHistory += "$key, "
            SharedPrefsCache.instance.putString(tutorialHistoryKey, tutorialHistory)
            SharedPrefsCache.instance.putInt(tutorialStepKey, tutorialStep)
        }
    }

    /** Firebase's ad_impression of a paid ad, unless the remote config turns it off. */
    fun trackAdImpression(revenue: Float, networkName: String?, adUnitId: String?, adFormat: String?) {
        if (isTrue(ServiceLocator.remoteConfigManager.value.config.runtime.disable_firebase_ad_impression)) return
        // Revenue goes in as a double "value", with a fixed USD currency and AppLovin as the
        // platform.
        val params = Bundle().apply {
            putString("ad_platform", "AppLovin")
            putString("ad_source", networkName)
            putString("ad_format", adFormat)
            putString("ad_unit_name", adUnitId)
            putString("currency", "USD")
            putDouble("value", revenue.toDouble())
        }
        ServiceLocator.firebase.value.analytics.logEvent("ad_impression", params)
    }
}
