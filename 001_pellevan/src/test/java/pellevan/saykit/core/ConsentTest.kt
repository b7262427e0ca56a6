package pellevan.saykit.core

import android.view.View
import android.widget.TextView
import kotlin.math.abs
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import pellevan.saykit.R
import pellevan.saykit.SayKit
import pellevan.saykit.SayKitInitState

// The SDK starts once per sandbox: the packages below give this class one of its own.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.saykit", "com.google.android.ump"])
class ConsentTest {
    @Test
    fun acceptedPopupIsStoredWithItsTimeUntilANewerGdprTimestampOrARevoke() {
        val published = 1700000000
        SayKitTestStart.start { config ->
            config.getAsJsonObject("runtime").addProperty("status", 1)
            config.getAsJsonObject("runtime").addProperty("gdpr_applicable", published)
        }
        SayKitTestStart.awaitOnMain("the consent popup") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val popup = ShadowDialog.getLatestDialog()
        val ok = popup.findViewById<TextView>(R.id.sk_consent_unity_button_ok)!!
        // Ok stays disabled until the user accepts.
        assertFalse(ok.isEnabled)
        popup.findViewById<View>(R.id.sk_consent_unity_button_accept)!!.performClick()
        ok.performClick()
        // The start waits for the popup before it reports Done.
        SayKitTestStart.awaitOnMain("the start") { SayKit.getInitState() == SayKitInitState.Done }

        val saved = ServiceLocator.consentStorage.value
        assertFalse(popup.isShowing)
        assertTrue(saved.isStored)
        assertTrue(abs(saved.timestamp - System.currentTimeMillis() / 1000) < 60)
        assertTrue(SayKit.isGdprApplicable())
        assertTrue(SayKit.getGdprStatus())

        // GDPR settings newer than the stored consent make it count no more.
        RemoteConfigManager.config.runtime.gdpr_applicable = saved.timestamp + 1
        assertFalse(SayKit.getGdprStatus())
        RemoteConfigManager.config.runtime.gdpr_applicable = published
        assertTrue(SayKit.getGdprStatus())

        SayKit.revokeGdprConsent()
        SayKitTestStart.awaitOnMain("the revoke") { !SayKit.getGdprStatus() }
        assertFalse(saved.isStored)
    }
}
