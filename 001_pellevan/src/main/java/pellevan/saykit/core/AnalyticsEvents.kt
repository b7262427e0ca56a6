package pellevan.saykit.core

import kotlinx.coroutines.launch
import pellevan.shared.util.isEmpty as isEmptyString

object AnalyticsEvents {

    const val firstInterstitialShownKey: String = "SAYKIT_ANALYTIC_FIRST_INTERSTITIAL_SHOWN"
    /**
     * Stored in prefs as an int; Flags decides whether it counts as set.
     */
    private var firstInterstitialShown: Boolean = Flags.isEnabled(SharedPrefsCache.instance.getInt(firstInterstitialShownKey))

    const val tutorialStepKey: String = "SAYKIT_TUTORIAL_STEP"
    const val tutorialHistoryKey: String = "SAYKIT_TUTORIAL_HISTORY"
    private const val maxTutorialSteps = 5

    private var tutorialStep: Int = SharedPrefsCache.instance.getInt(tutorialStepKey)
    /**
     * Entries are "tutorial_step" keys, each followed by ", ".
     */
    private var tutorialHistory: String = SharedPrefsCache.instance.getString(tutorialHistoryKey)

    const val updateAppVersionKey: String = "SAYKIT_UPDATE_APP_VERSION"
    const val appVersionKey: String = "SAYKIT_APP_VERSION"

    fun trackAppUpdate() {
        try {
            val appInfo = ServiceRegistry.appInfo.value
            // Name and code are joined, e.g. "1.2" and 15 give "1.2.15", so a new build with the
            // same name still counts as an update.
            val version = appInfo.version.name + "." + appInfo.version.code
            val oldVersion = SharedPrefsCache.instance.getString(appVersionKey)
            // The first run only records the version: with nothing to compare, no event is sent.
            if (oldVersion.isEmpty()) {
                SharedPrefsCache.instance.putString(appVersionKey, version)
            } else if (oldVersion != version) {
                SharedPrefsCache.instance.putString(appVersionKey, version)
                sendEvent("app_update", s1 = oldVersion, s2 = version)
                // The install sync is launched so this method returns without waiting for it.
                val shortPath = ServiceRegistry.coroutineScope.value
                shortPath.launch {
                    ServiceRegistry.analyticsTracker.value.syncInstall()
                }
            }
        } catch (e: Throwable) {
            // Failures are reported as sk_exception events, never rethrown.
            sendEvent("sk_exception", s1 = "AnalyticsEvent.trackAppUpdate exc: ${e.message}")
        }
    }

    fun trackVersionUpdate() {
        try {
            val version = ServiceRegistry.versionInfo.value.versionName
            val oldVersion = SharedPrefsCache.instance.getString(updateAppVersionKey)
            if (oldVersion.isEmpty()) {
                SharedPrefsCache.instance.putString(updateAppVersionKey, version)
            } else if (oldVersion != version) {
                SharedPrefsCache.instance.putString(updateAppVersionKey, version)
                sendEvent("version_update", s1 = oldVersion, s2 = version)
            }
        } catch (e: Throwable) {
            sendEvent("sk_exception", s1 = "AnalyticsEvent.trackVersionUpdate exc: ${e.message}")
        }
    }

    private val cache = mutableMapOf<String, Any>()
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
                // Null and blank placements map to fixed names so the check always gets a key.
                val placementName = if (placement == null) {
                    "ad_rewarded_null"
                } else {
                    placement.trim().let { if (it.isEmptyString()) "ad_rewarded_empty" else it }
                }
                // 1 only when the placement is open while a rewarded ad is available, and only once
                // the ads are initialized.
                adAvailable = !AdsManager.isPlaceSkipped(placementName, true, 0) && AdsManager.isRewardedAvailable()
            }
            sendEvent("rewarded_offer",
                p1 = if (adAvailable) 1 else 0,
                p2 = if (AdsManager.isRewardedAvailable()) 1 else 0,
                p3 = if (AdsManager.interstitialRewardOutcome() is ShowAction) 1 else 0,
                s1 = placement.orEmpty(),
                s2 = placementGroup,
            )
        } else {
            // p3 is always 0 for interstitial offers.
            sendEvent("interstitial_offer",
                p1 = if (AdsManager.isInterstitialAvailable(placement, 0)) 1 else 0,
                p2 = if (AdsManager.isInterstitialReady()) 1 else 0,
                p3 = 0,
                s1 = placement.orEmpty(),
                s2 = placementGroup,
            )
        }
    }

    /**
     * Every event from here sends p4 as 0 and gdpr as null.
     */
    private fun sendEvent(
        name: String,
        s1: String? = null,
        s2: String? = null,
        p1: Int = 0,
        p2: Int = 0,
        p3: Int = 0,
    ) {
        AnalyticsHelper.sendEvent(
            analyticsTracker = ServiceRegistry.analyticsTracker.value,
            name = name,
            p1 = p1,
            p2 = p2,
            p3 = p3,
            p4 = 0,
            s1 = s1,
            s2 = s2,
            gdpr = null,
        )
    }

    fun trackTutorialStep(tutorial: String, step: String) {
        val key = "${tutorial}_$step"
        // This is a substring match, so "intro_1" counts as seen once "intro_10, " is recorded.
        if (!tutorialHistory.contains(key)) {
            // p1 is the running count of distinct steps, incremented before sending, so a stored 3
            // reports 4.
            sendEvent("tutorial_step",
                s1 = tutorial,
                s2 = step,
                p1 = ++tutorialStep,
            )
            tutorialHistory += "$key, "
            // Both values are saved after the event, so a restart neither repeats a step nor
            // resets the count.
            SharedPrefsCache.instance.putString(tutorialHistoryKey, tutorialHistory)
            SharedPrefsCache.instance.putInt(tutorialStepKey, tutorialStep)
        }
    }
}
