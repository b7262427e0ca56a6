/*
 * Checks the bridge's premium, subscription and in-app purchase calls on an SDK started by
 * SayKitTestStart with an edited config. The start hook runs before each test and
 * SayKitTestStart.settle runs after it. Results are read back four ways: through bridge getters,
 * the persisted storage file, the callback calls recorded by SayKitTestStart and the requests the
 * StubServer received. Asynchronous effects, such as a storage write or an ad becoming available,
 * are polled with awaitOnMain instead of being asserted right after the call.
 */
package pellevan.bridge.unity

import android.content.Intent
import com.google.gson.Gson
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pellevan.saykit.core.SayKitTestStart
import pellevan.saykit.core.SayKitTestStart.awaitOnMain
import pellevan.saykit.core.SayKitTestStart.fields
import pellevan.saykit.core.StorageData
import pellevan.saykit.core.StorageState
import pellevan.stubserver.StubServer

// Premium, subscriptions and in-app purchases through the bridge. The config shows interstitials at
// level_end always and names the end of the player's subscription.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.bridgepurchasestest"])
class SayKitBridgePurchasesTest {
    @After
    fun settle() = SayKitTestStart.settle()

    @Before
    fun start() = SayKitTestStart.start { config ->
        config.getAsJsonArray("ads_places")[0].asJsonObject.addProperty("status", "always")
        // getSubscriptionExpirationTimestamp is asserted against this exact number, so the two
        // must change together.
        config.getAsJsonObject("runtime").addProperty("vip_expire_at", 1767225600)
    }

    /**
     * A missing storage file counts as not premium, so the check can run before the first write
     * without throwing.
     */
    private fun storedPremium(): Boolean =
        StorageState.file.exists() && Gson().fromJson(StorageState.file.readText(), StorageData::class.java).isPremium

    @Test
    fun premiumIsStoredForTheNextStartAndStopsInterstitialsUntilDisabled() {
        // Waiting for an available interstitial first makes the false below a result of premium,
        // not of an ad still loading.
        awaitOnMain("an interstitial") { SayKitBridge.isInterstitialAvailable("level_end") }

        SayKitBridge.enablePremium()
        // Both the in-memory flag and the file must agree, since the file is what the next start
        // reads.
        awaitOnMain("premium in the storage file") { SayKitBridge.isPremium() && storedPremium() }
        assertFalse(SayKitBridge.isInterstitialAvailable("level_end"))

        SayKitBridge.disablePremium()
        awaitOnMain("premium off in the storage file") { !SayKitBridge.isPremium() && !storedPremium() }
        // Availability is awaited rather than asserted at once, as it may not return on the same
        // main-thread turn.
        awaitOnMain("interstitials again") { SayKitBridge.isInterstitialAvailable("level_end") }
    }

    @Test
    fun subscriptionCenterOpensThePlayPageOfTheProduct() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        SayKitBridge.openGooglePlaySubscriptionCenter("vip_month")

        // The start's notification permission request may come first.
        var intent: Intent? = null
        awaitOnMain("the view intent") {
            // Keeps the first VIEW intent it finds; each poll consumes one started activity, and
            // those with another action are dropped.
            intent = intent ?: app.nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }
            intent != null
        }
        assertEquals(Intent.ACTION_VIEW, intent!!.action)
        assertEquals(
            "https://play.google.com/store/account/subscriptions?sku=vip_month&package=${SayKitTestStart.activity.packageName}",
            intent!!.dataString,
        )
    }

    @Test
    fun subscriptionExpirationIsTheConfigs() {
        assertEquals(1767225600, SayKitBridge.getSubscriptionExpirationTimestamp())
    }

    @Test
    fun purchaseCheckAnswersTheServersVerdict() {
        val purchase = """{"productId":"gems_100","price":1.99,"currency":"USD","transactionId":"GPA.1"}"""
        val answer = "onInAppProductChecked "
        SayKitTestStart.calls.clear()
        SayKitBridge.checkInAppProduct(purchase)
        // The recorded call equals the bare prefix, meaning the callback got an empty string.
        assertEquals("an unverified purchase gets an empty answer", answer, SayKitTestStart.call(answer))
        assertEquals("125", StubServer.requests("purchase-api.example").last().query["saykit"])

        // Registers the product as verified on the stub server, so the same purchase now gets a
        // success answer carrying the token.
        StubServer.verifyPurchase("gems_100", "adjust-token")
        SayKitTestStart.calls.clear()
        SayKitBridge.checkInAppProduct(purchase)
        // Strips the callback prefix so the remaining argument parses as JSON.
        val verified = JsonParser.parseString(SayKitTestStart.call(answer).removePrefix(answer)).asJsonObject
        assertTrue(verified["success"].asBoolean)
        assertEquals("adjust-token", verified["adjustIapToken"].asString)

        SayKitTestStart.calls.clear()
        // Truncated JSON still has to produce the callback with an empty argument instead of no
        // callback.
        SayKitBridge.checkInAppProduct("{\"productId\":\"gems_100\",\"price\":")
        assertEquals("a malformed request gets an empty answer", answer, SayKitTestStart.call(answer))
    }

    @Test
    fun inAppOfferIsTracked() {
        SayKitBridge.trackInAppOffer("starter_pack", "main_menu")
        assertEquals("starter_pack main_menu", fields("inapp_offer", "extra", "extra2"))
    }
}
