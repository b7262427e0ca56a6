package pellevan.saykit.core

import kotlinx.coroutines.launch

/**
 * The ad event counters: loads and shows of interstitial and rewarded ads and the interstitials
 * shown in place of a rewarded ad ("iir"). The totals are persisted; the session counts start at 0
 * on every new session.
 */
internal class AdCountersImpl(@JvmField val services: RootComponents) : AdEventCounters {
    private val prefs = ServiceLocator.sharedPreferences.value

    // Totals: interstitial loads, interstitial shows, rewarded loads, rewarded shows, iir shows.
    val firstPrefs = IntPrefs(prefs, "SAYKIT_ADS_INTERSTITIAL_LOADS")
    val secondPrefs = IntPrefs(prefs, "SAYKIT_ADS_INTERSTITIAL_SHOWS")
    val thirdPrefs = IntPrefs(prefs, "SAYKIT_ADS_REWARDED_LOADS")
    val fourthPrefs = IntPrefs(prefs, "SAYKIT_ADS_REWARDED_SHOWS")
    val fifthPrefs = IntPrefs(prefs, "SAYKIT_ADS_IIR_SHOWS")

    // The same five counts for the current session.
    @JvmField var firstSessionCount = 0
    @JvmField var secondSessionCount = 0
    @JvmField var thirdSessionCount = 0
    @JvmField var fourthSessionCount = 0
    @JvmField var fifthSessionCount = 0

    val interstitialLoadCount get() = firstPrefs.value
    val interstitialLoadAttempts get() = firstSessionCount
    val interstitialCount get() = secondPrefs.value
    val interstitialSessionCount get() = secondSessionCount
    val rewardedLoadCount get() = thirdPrefs.value
    val rewardedLoadAttempts get() = thirdSessionCount
    val rewardedCount get() = fourthPrefs.value
    val rewardedSessionCount get() = fourthSessionCount
    val loadCount get() = interstitialLoadCount
    val showCount get() = interstitialCount

    init {
        ServiceLocator.coroutineScopeLogic.value.launch {
            ServiceLocator.sessionTracker.value.sessionEvents.collect(EventCounterReset(this@AdCountersImpl))
        }
    }

    @Synchronized
    fun onAdLoaded(format: AdFormat) {
        when (format) {
            AdFormat.Interstitial -> { firstPrefs.setValue(firstPrefs.value + 1); firstSessionCount++ }
            AdFormat.Rewarded -> { thirdPrefs.setValue(thirdPrefs.value + 1); thirdSessionCount++ }
            AdFormat.None -> {}
        }
    }

    /** Counts a show; [active] marks an interstitial shown in place of a rewarded ad. */
    @Synchronized
    fun setFormatActive(format: AdFormat, active: Boolean) {
        when (format) {
            AdFormat.Interstitial -> { secondPrefs.setValue(secondPrefs.value + 1); secondSessionCount++ }
            AdFormat.Rewarded -> { fourthPrefs.setValue(fourthPrefs.value + 1); fourthSessionCount++ }
            AdFormat.None -> {}
        }
        if (active) {
            fifthPrefs.setValue(fifthPrefs.value + 1)
            fifthSessionCount++
        }
    }

    fun setShown(format: AdFormat, active: Boolean) = setFormatActive(format, active)
}
