/*
 * Runs the SDK's services through the bridge on a start where Adjust already holds an attribution.
 * Before the start, the saved preferences are marked so that attribution counts as already handled
 * by an earlier start. The init options ask for the custom notification request and for a config
 * update on attribution. Each test acts through the bridge and checks one or more of three things:
 * the callbacks recorded by SayKitTestStart, Android state seen through Robolectric shadows
 * (dialogs, web views, permissions), and the events and requests the stub server received.
 */
package pellevan.bridge.unity

import android.Manifest
import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import pellevan.saykit.core.ExternalAnalytics
import pellevan.saykit.core.SayKitTestStart
import pellevan.saykit.core.SayKitTestStart.awaitOnMain
import pellevan.saykit.core.SayKitTestStart.calls
import pellevan.saykit.core.SayKitTestStart.fields
import pellevan.saykit.core.ServiceLocator
import pellevan.stubserver.StubServer

// The SDK's services through the bridge: rating, notifications, catalogue,
// attribution, Facebook and the privacy page. The game asks for notifications itself and for the
// config update on attribution, and Adjust (stand-in) has an attribution from the start. It is a
// later start: an earlier one has posted the attribution.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.bridgeservicestest"])
class SayKitBridgeServicesTest {
    @Before
    fun start() {
        // Set before the start, so the SDK can read this attribution from Adjust as soon as it
        // starts.
        Adjust.setAttribution(AdjustAttribution().apply {
            network = "Facebook Installs"
            campaign = "spring_sale"
            creative = "video_7"
        })
        // commit writes synchronously, so the flag is stored before the start reads the
        // preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("saykit", Context.MODE_PRIVATE).edit()
            .putInt("SAYKIT_ATTRIBUTION_FIRST_START", 1).commit()
        SayKitTestStart.start("""{"customNotificationRequest":true,"attributionConfigUpdate":true}""")
    }

    @Test
    fun ratePopupIsReportedShownOnceAndTheCustomOneCarriesTheRate() {
        assertFalse(SayKitBridge.getRateAppStatus())
        // The first show reports true and the second false, because the popup is shown only once;
        // the status then reads true.
        assertTrue(SayKitBridge.showRateAppPopup())
        assertFalse(SayKitBridge.showRateAppPopup())
        assertTrue(SayKitBridge.getRateAppStatus())
        // The standard popup is tracked with an empty extra.
        assertEquals("", fields("rate_app", "extra"))

        // As on another install, where nothing was shown yet.
        ServiceLocator.rateAppState.value.isShown.value = false
        // Only the reset of the shown flag lets the custom popup report true; its rate, 4, is
        // tracked as param1 with extra custom.
        assertTrue(SayKitBridge.showCustomRateAppPopup(4))
        // The event reaches the server asynchronously, so it is awaited before fields reads it.
        awaitOnMain("the custom rate") { StubServer.events().any { it["event"].asString == "rate_app" && it["extra"].asString == "custom" } }
        assertEquals("4 custom", fields("rate_app", "param1", "extra"))
    }

    @Test
    fun deniedNotificationsGiveAnEmptyTokenAndGrantedOnesTheMessagingToken() {
        val app = RuntimeEnvironment.getApplication()
        // The player turned the request down before: no token is asked for.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // After a denial, a pending rationale means the player refused before, and the SDK answers
        // with an empty token.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true)
        // Starting the search at from skips the calls recorded so far, so only the answer to this
        // request is matched.
        var from = calls.size
        SayKitBridge.requestNotificationToken()
        assertEquals("onNotificationTokenReceived ", SayKitTestStart.call("onNotificationTokenReceived", from))

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        from = calls.size
        SayKitBridge.requestNotificationToken()
        val token = SayKitTestStart.call("onNotificationTokenReceived", from).removePrefix("onNotificationTokenReceived ")
        // The token begins with the package name followed by a colon.
        assertTrue(token, token.startsWith(app.packageName + ":"))
        assertEquals(token, SayKitBridge.getNotificationToken())
    }

    @Test
    fun catalogueShowsItsPageForThePlacementAndCallsBackWithIt() {
        SayKitBridge.showSayCatalogue("main_menu", "{\"tab\":1}")

        assertEquals("onSayCatalogueShown main_menu", SayKitTestStart.call("onSayCatalogueShown"))
        // The catalogue opens as a dialog whose content view holds the WebView as its first child.
        val content = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content)!!
        val page = shadowOf(content.getChildAt(0) as WebView).lastLoadedUrl
        // The loaded URL must be on the catalogue host and carry the placement as a query
        // parameter.
        assertTrue(page, page.startsWith("https://catalogue.cdn.example/") && page.contains("placement=main_menu"))
    }

    @Test
    fun catalogueOfferReachesTheServer() {
        SayKitBridge.trackSayCatalogueOffer("shop")
        awaitOnMain("the offer") {
            // The offer goes to the catalogue API, with event offer and the source as source_type.
            StubServer.requests("catalog.api.example").any { it.query["event"] == "offer" && it.query["source_type"] == "shop" }
        }
    }

    @Test
    fun attributionIsReadyWithTheCampaignAdjustReported() {
        // ready appears in the attribution JSON once the SDK has processed what Adjust holds.
        awaitOnMain("the attribution") { SayKitBridge.getAttributionData().contains("\"ready\"") }
        val data = JsonParser.parseString(SayKitBridge.getAttributionData()).asJsonObject
        assertEquals("spring_sale video_7", "${data["campaign"].asString} ${data["creative"].asString}")
        awaitOnMain("the attribution event") {
            // Compared as parsed JSON, so key order and spacing inside extra do not matter.
            StubServer.events().any { it["event"].asString == "sk_attribution_data" && JsonParser.parseString(it["extra"].asString) == data }
        }
    }

    @Test
    fun aLaterStartPostsNoAttribution() {
        awaitOnMain("the attribution") { SayKitBridge.getAttributionData().contains("\"ready\"") }
        // Settling first gives any pending post a chance to reach the server before the check.
        SayKitTestStart.settle()
        assertTrue(StubServer.requests("events.example").none { it.path == "/live/attribution" })
    }

    @Test
    fun facebookIsInitializedByTheStart() {
        // The start turns Facebook on after Done.
        awaitOnMain("Facebook") { ExternalAnalytics.facebookInitialized }
        assertTrue(SayKitBridge.isFacebookSdkInitialized())
    }

    @Test
    fun privacyPolicyLinkFollowsTheLanguage() {
        // This is the default link; after the language override to zh_tw it switches to the -cn
        // page asynchronously, hence the wait.
        assertEquals("https://sdk-vendor.example/privacy-policy", SayKitBridge.getPrivacyPolicyLink())
        SayKitBridge.overrideSystemLanguage("zh_tw")
        awaitOnMain("the Chinese page") { SayKitBridge.getPrivacyPolicyLink() == "https://sdk-vendor.example/privacy-policy-cn" }
    }
}
