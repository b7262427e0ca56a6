package pellevan.saykit.core

import android.os.Looper
import com.applovin.mediation.ads.MaxRewardedAd
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pellevan.saykit.SayKit

// Rewarded ads through SayKit, with the MAX stand-in and the stand-in server. The package list
// gives this class a sandbox of its own.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.saykit", "pellevan.shared"])
class RewardedTest {
    private val closes = mutableListOf<Boolean>()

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
        await { SayKit.isRewardedAvailable("extra_life") }
        MaxRewardedAd.nextShowSkipsReward = true
        showAndAwaitClose("extra_life")
        assertEquals(false, closes.last())
    }

    @Test
    fun interstitialInItsPlaceEarnsWhenItStaysLongEnough() {
        start()
        await { SayKit.isRewardedAvailable("extra_life") }
        // The rewarded ad is spent and its reload fails: the rule puts the interstitial in its
        // place, and a show of 0 s reaches the timeout of 0 s.
        MaxRewardedAd.nextLoadFails = true
        showAndAwaitClose("extra_life")
        await { SayKit.isInterstitialAvailable("level_end") && AdsManager.interstitialRewardOutcome() is ShowAction }
        assertTrue(SayKit.isRewardedAvailable("extra_life"))

        showAndAwaitClose("extra_life")
        assertEquals(true, closes.last())
    }

    @Test
    fun availabilityFollowsTheLoaderAndPlacementsTheConfig() {
        start()
        await { SayKit.isRewardedAvailable("extra_life") }
        MaxRewardedAd.nextLoadFails = true
        MaxRewardedAd.nextShowSkipsReward = false
        showAndAwaitClose("extra_life")
        assertFalse(AdsManager.isRewardedAvailable())

        assertTrue(SayKit.isRewardedPlacementAvailable("extra_life"))
        assertFalse(SayKit.isRewardedPlacementAvailable("shop"))
    }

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
