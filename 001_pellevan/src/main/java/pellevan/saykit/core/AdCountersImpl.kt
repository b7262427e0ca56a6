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
    val interstitialLoads = IntPrefs(prefs, "SAYKIT_ADS_INTERSTITIAL_LOADS")
    val interstitialShows = IntPrefs(prefs, "SAYKIT_ADS_INTERSTITIAL_SHOWS")
    val rewardedLoads = IntPrefs(prefs, "SAYKIT_ADS_REWARDED_LOADS")
    val rewardedShows = IntPrefs(prefs, "SAYKIT_ADS_REWARDED_SHOWS")
    val interstitialAsRewardedShows = IntPrefs(prefs, "SAYKIT_ADS_IIR_SHOWS")

    // The same five counts for the current session.
    @JvmField var interstitialSessionLoads = 0
    @JvmField var interstitialSessionShows = 0
    @JvmField var rewardedSessionLoads = 0
    @JvmField var rewardedSessionShows = 0
    @JvmField var interstitialAsRewardedSessionShows = 0

    val interstitialLoadCount get() = interstitialLoads.value
    val interstitialSessionLoadCount get() = interstitialSessionLoads
    val interstitialCount get() = interstitialShows.value
    val interstitialSessionCount get() = interstitialSessionShows
    val rewardedLoadCount get() = rewardedLoads.value
    val rewardedSessionLoadCount get() = rewardedSessionLoads
    val rewardedCount get() = rewardedShows.value
    val rewardedSessionCount get() = rewardedSessionShows

    init {
        ServiceLocator.coroutineScopeLogic.value.launch {
            ServiceLocator.sessionTracker.value.sessionEvents.collect(EventCounterReset(this@AdCountersImpl))
        }
    }

    @Synchronized
    fun onAdLoaded(format: AdFormat) {
        when (format) {
            AdFormat.Interstitial -> { interstitialLoads.setValue(interstitialLoads.value + 1); interstitialSessionLoads++ }
            AdFormat.Rewarded -> { rewardedLoads.setValue(rewardedLoads.value + 1); rewardedSessionLoads++ }
            AdFormat.None -> {}
        }
    }

    /** Counts a show; [inPlaceOfRewarded] marks an interstitial shown in place of a rewarded ad. */
    @Synchronized
    fun countShow(format: AdFormat, inPlaceOfRewarded: Boolean) {
        when (format) {
            AdFormat.Interstitial -> { interstitialShows.setValue(interstitialShows.value + 1); interstitialSessionShows++ }
            AdFormat.Rewarded -> { rewardedShows.setValue(rewardedShows.value + 1); rewardedSessionShows++ }
            AdFormat.None -> {}
        }
        if (inPlaceOfRewarded) {
            interstitialAsRewardedShows.setValue(interstitialAsRewardedShows.value + 1)
            interstitialAsRewardedSessionShows++
        }
    }
}
