package pellevan.saykit.core

import com.google.android.ump.ConsentInformation
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pellevan.saykit.SayKit
import pellevan.saykit.SayKitInitState

// The SDK starts once per sandbox: the packages below give this class one of its own.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.saykit", "com.google.android.ump", "com.applovin"])
class GoogleConsentTest {
    @Test
    fun umpConfigRunsTheFormAndStoresOnlyAnObtainedConsent() {
        // The stand-in's consent server says consent is required; its form is dismissed unchanged.
        ConsentInformation.setConsentStatus(ConsentInformation.ConsentStatus.REQUIRED)
        SayKitTestStart.start { config ->
            config.getAsJsonObject("runtime").addProperty("status", 1)
            config.getAsJsonObject("runtime").addProperty("gdpr_applicable", 1700000000)
            config.getAsJsonObject("runtime").addProperty("consent_ui_admob", 1)
        }
        SayKitTestStart.awaitOnMain("the start") { SayKit.getInitState() == SayKitInitState.Done }
        assertFalse(SayKit.getGdprStatus())

        ConsentInformation.setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED)
        ServiceLocator.consentManager.value.showGoogleConsent()
        SayKitTestStart.awaitOnMain("the Google flow") { !GdprPopup.state.value }
        assertTrue(SayKit.getGdprStatus())
    }
}
