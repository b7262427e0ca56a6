/*
 * Exercises rewarded ads through the bridge on an SDK whose config gains one extra rewarded place,
 * shop, with status off. One test shows two rewarded ads one after the other, checking the close,
 * display and revenue callbacks for each and the on-screen seconds carried by the close event. The
 * other tests check per-placement availability against the config and the tracking of a rewarded
 * offer.
 */
package pellevan.bridge.unity

import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pellevan.saykit.core.AdsManager
import pellevan.saykit.core.SayKitTestStart
import pellevan.saykit.core.SayKitTestStart.awaitOnMain
import pellevan.saykit.core.SayKitTestStart.calls
import pellevan.saykit.core.SayKitTestStart.fields

// Rewarded ads through the bridge, with the MAX stand-in; the config adds a rewarded place that is off.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.bridgerewardedtest"])
class SayKitBridgeRewardedTest {
    @After
    fun settle() = SayKitTestStart.settle()

    @Before
    fun start() = SayKitTestStart.start { config ->
        config.getAsJsonArray("ads_places").add(JsonObject().apply {
            addProperty("place", "shop")
            addProperty("type", "rewarded")
            // Status off is what makes isRewardedPlacementAvailable(shop) false while extra_life
            // stays true.
            addProperty("status", "off")
            addProperty("group", "default")
        })
    }

    @Test
    fun rewardedWatchedToItsRewardClosesCompletedAndTheNextOneIsFetched() {
        // The second round only finds an available ad if a new one was fetched after the first
        // closed.
        repeat(2) {
            // The ad itself, not the interstitial that the in-place rule would show for it.
            awaitOnMain("a rewarded ad") { AdsManager.isRewardedAvailable() }
            Thread.sleep(2100)
            // Clearing the recorded calls makes the assertions below see only this round's
            // callbacks.
            calls.clear()
            assertTrue(SayKitBridge.showRewarded("extra_life"))

            assertEquals("onRewardedClosed true", SayKitTestStart.call("onRewardedClosed"))
            assertTrue(calls.toString(), "onAdDisplayed Rewarded extra_life" in calls)
            // The revenue callback's JSON names the stub rewarded ad unit by its ID.
            assertTrue(SayKitTestStart.call("onAdRevenuePaid Rewarded ").contains("\"ID\":\"stub-rewarded\""))
        }
        // The seconds the ad was on screen.
        assertTrue(SayKitTestStart.event("rewarded_close")["param1"].asLong in 0..60)
    }

    @Test
    fun placementAvailabilityFollowsTheConfig() {
        assertTrue(SayKitBridge.isRewardedPlacementAvailable("extra_life"))
        assertFalse(SayKitBridge.isRewardedPlacementAvailable("shop"))
    }

    @Test
    fun rewardedOfferIsTrackedWithThePlace() {
        SayKitBridge.trackRewardedOffer("extra_life", "game_over")
        assertEquals("extra_life game_over", fields("rewarded_offer", "extra", "extra2"))
    }
}
