package pellevan.bridge.unity

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import pellevan.saykit.R
import pellevan.saykit.core.SayKitTestStart
import pellevan.saykit.core.SayKitTestStart.awaitOnMain

// GDPR through the bridge: the config publishes GDPR settings, so the start asks with the SDK's popup.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.bridgeconsenttest"])
class SayKitBridgeConsentTest {
    @Test
    fun acceptedPopupGivesConsentUntilItIsRevoked() {
        SayKitTestStart.start(until = { ShadowDialog.getLatestDialog()?.isShowing == true }) { config ->
            config.getAsJsonObject("runtime").addProperty("status", 1)
            config.getAsJsonObject("runtime").addProperty("gdpr_applicable", 1700000000)
        }
        val popup = ShadowDialog.getLatestDialog()
        val ok = popup.findViewById<TextView>(R.id.sk_consent_unity_button_ok)!!
        // Its texts are loaded before it opens.
        assertEquals("Continue", ok.text.toString())
        // Ok stays disabled until the player accepts.
        assertFalse(ok.isEnabled)
        popup.findViewById<View>(R.id.sk_consent_unity_button_accept)!!.performClick()
        ok.performClick()
        // The start waits for the popup before it reports Done.
        awaitOnMain("the start") { SayKitBridge.isInitialized() }

        assertFalse(popup.isShowing)
        assertTrue(SayKitBridge.isGdprApplicable())
        assertTrue(SayKitBridge.getGdprStatus())
        SayKitBridge.revokeGdprConsent()
        awaitOnMain("the revoke") { !SayKitBridge.getGdprStatus() }
    }
}
