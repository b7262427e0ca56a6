package pellevan.saykit.core

import android.os.Looper
import com.applovin.mediation.ads.MaxRewardedAd
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pellevan.saykit.SayKit

// Rewarded ads through SayKit, with the MAX stand-in and the stand-in server. The package list
// gives this class a sandbox of its own; it names no SDK package, whose clock Robolectric would
// otherwise stop.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.rewardedtest"])
class RewardedTest {
    private val closes = mutableListOf<Boolean>()

    /** The next test runs on this SDK: it gets a rewarded ad again, and what is posted is done. */
    @After
    fun settle() {
        SayKitTestStart.awaitOnMain("a rewarded ad") { AdsManager.isRewardedAvailable() }
        SayKitTestStart.settle()
    }

    /**
     * Starts the SDK on the stand-in config with the interstitial-in-place rule on (timeout 0 s),
     * the rewarded watchdog every second and a rewarded placement that is off, and waits for the
     * ads to start.
     */
    private fun start() {
        SayKitTestStart.start { config ->
            config.getAsJsonArray("ads_places").add(JsonObject().apply {
                addProperty("place", "shop")
                addProperty("type", "rewarded")
                addProperty("status", "off")
                addProperty("group", "default")
            })
            config.getAsJsonObject("ads_settings").addProperty("interstitial_reward_enabled", 1)
            config.getAsJsonObject("ads_settings").addProperty("interstitial_reward_timeout", 0)
            // A failed load is fetched again by the watchdog a second later.
            config.getAsJsonObject("ads_settings").addProperty("watchdog_rewarded", 1)
        }
        await { AdsManager.initializedFlow.value }
    }

    @Test
    fun closedBeforeItsRewardClosesNotCompleted() {
        start()
        awaitRewardedAd()
        MaxRewardedAd.nextShowSkipsReward = true
        showAndAwaitClose("extra_life")
        assertEquals(false, closes.last())
    }

    @Test
    fun interstitialInItsPlaceEarnsWhenItStaysLongEnough() {
        start()
        awaitRewardedAd()
        // The rewarded ad is spent and its reload fails: the rule puts the interstitial in its
        // place, and a show of 0 s reaches the timeout of 0 s.
        MaxRewardedAd.nextLoadFails = true
        showAndAwaitClose("extra_life")
        await { AdsManager.interstitialRewardOutcome() is ShowAction }
        assertTrue(SayKit.isRewardedAvailable("extra_life"))

        showAndAwaitClose("extra_life")
        assertEquals(true, closes.last())
    }

    @Test
    fun availabilityFollowsTheLoaderAndPlacementsTheConfig() {
        start()
        awaitRewardedAd()
        assertFalse(SayKit.isRewardedAvailable("shop"))
        MaxRewardedAd.nextLoadFails = true
        MaxRewardedAd.nextShowSkipsReward = false
        showAndAwaitClose("extra_life")
        assertFalse(AdsManager.isRewardedAvailable())
    }

    @Test
    fun interstitialTakesItsPlaceOnlyAsOftenAsTheConfigSays() {
        start()
        awaitRewardedAd()
        // The next rewarded ad pays less than any interstitial, so the rule prefers the interstitial.
        MaxRewardedAd.nextLoadBid = 0.1
        showAndAwaitClose("extra_life")
        val settings = AdsManager.remoteConfigController().config.ads_settings
        settings.interstitial_reward_times = 1
        try {
            await { AdsManager.isRewardedAvailable() && AdsManager.interstitialRewardOutcome() is ShowAction }
            showAndAwaitClose("extra_life")
            await { AdsManager.getInterstitialLoader().selectBestAd(true) != null }
            SayKitTestStart.calls.clear()
            showAndAwaitClose("extra_life")
            assertTrue(SayKitTestStart.calls.toString(), "onAdDisplayed Rewarded extra_life" in SayKitTestStart.calls)
        } finally {
            settings.interstitial_reward_times = 0
        }
    }

    /** Waits for a loaded rewarded ad that the rule lets show itself. */
    private fun awaitRewardedAd() =
        await { AdsManager.interstitialRewardOutcome() !is ShowAction && SayKit.isRewardedAvailable("extra_life") }

    /** Shows past the one-second guard between shows and waits for the closed callback. */
    private fun showAndAwaitClose(place: String) {
        val before = closes.size
        Thread.sleep(2100)
        assertTrue(SayKit.showRewarded(place) { closes += it })
        await { closes.size > before }
    }

    private fun await(condition: () -> Boolean) {
        repeat(500) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(condition())
    }
}
