/*
 * Shows interstitials through SayKitBridge and checks the callbacks the game receives, the
 * impression event on StubServer, and which places ask for a custom popup. Before the start, the
 * setup edits the config: the first ad place becomes always shown, and a copy of the first ad
 * group, named popup with show_popup 1, backs a new shop_popup place. Every show goes through
 * showAndAwaitClose, so one ad is closed before the next show.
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
import pellevan.saykit.core.SayKitTestStart
import pellevan.saykit.core.SayKitTestStart.awaitOnMain
import pellevan.saykit.core.SayKitTestStart.calls
import pellevan.saykit.core.SayKitTestStart.fields
import pellevan.stubserver.StubServer

// Interstitials through the bridge, with the MAX stand-in. The config shows them at level_end
// always, and at shop_popup, whose group asks for the game's own popup.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.bridgeinterstitialtest"])
class SayKitBridgeInterstitialTest {
    @After
    fun settle() = SayKitTestStart.settle()

    /** The ads start after Done; the start waits for them. */
    @Before
    fun start() = SayKitTestStart.start(until = { SayKitBridge.isInterstitialAvailable("level_end") }) { config ->
        config.getAsJsonArray("ads_places")[0].asJsonObject.addProperty("status", "always")
        // deepCopy leaves the original group unchanged while the copy gets its new name and popup
        // flag.
        val group = config.getAsJsonArray("ads_groups")[0].asJsonObject.deepCopy()
        group.addProperty("group", "popup")
        group.addProperty("show_popup", 1)
        config.getAsJsonArray("ads_groups").add(group)
        config.getAsJsonArray("ads_places").add(JsonObject().apply {
            addProperty("place", "shop_popup")
            addProperty("type", "interstitial")
            addProperty("status", "always")
            addProperty("group", "popup")
        })
    }

    /** Shows past the one-second guard between shows and waits for the closed callback. */
    private fun showAndAwaitClose(place: String, show: () -> Boolean) {
        awaitOnMain("an interstitial") { SayKitBridge.isInterstitialAvailable(place) }
        // 2100 ms is more than twice the one-second guard, so a show right after an earlier close
        // is not refused.
        Thread.sleep(2100)
        // Clearing calls first means the onInterstitialClosed found below belongs to this show.
        calls.clear()
        assertTrue(show())
        SayKitTestStart.call("onInterstitialClosed")
    }

    @Test
    fun shownInterstitialReportsDisplayRevenueAndImpression() {
        showAndAwaitClose("level_end") { SayKitBridge.showInterstitial("level_end") }

        assertTrue(calls.toString(), "onAdDisplayed Interstitial level_end" in calls)
        assertTrue(SayKitTestStart.call("onAdRevenuePaid Interstitial ").contains("\"ID\":\"stub-interstitial\""))
        SayKitTestStart.call("onAdShown Interstitial ")
        awaitOnMain("the impression") {
            StubServer.events().any { it.toString().contains("interstitial_imp") && it.toString().contains("level_end") }
        }
    }

    @Test
    fun customPopupPlaceShowsWithACountdownAndWithThePopupCall() {
        assertTrue(SayKitBridge.isInterstitialWithCustomPopup("shop_popup"))
        assertFalse(SayKitBridge.isInterstitialWithCustomPopup("level_end"))

        // The countdown of 3 goes to both the availability check and the show. The second show
        // uses the deprecated popup call with the same place and countdown.
        showAndAwaitClose("shop_popup") { SayKitBridge.isInterstitialAvailable("shop_popup", 3) && SayKitBridge.showInterstitial("shop_popup", 3) }
        @Suppress("DEPRECATION")
        showAndAwaitClose("shop_popup") { SayKitBridge.showInterstitialWithPopup("shop_popup", 3) }
        // calls was cleared before the last show, so this display callback comes from
        // showInterstitialWithPopup.
        assertTrue("onAdDisplayed Interstitial shop_popup" in calls)
    }

    @Test
    fun interstitialOfferIsTrackedWithThePlace() {
        SayKitBridge.trackInterstitialOffer("level_end", "before_boss")
        assertEquals("level_end before_boss", fields("interstitial_offer", "extra", "extra2"))
    }
}
