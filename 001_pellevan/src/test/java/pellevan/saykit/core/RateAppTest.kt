package pellevan.saykit.core

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pellevan.bridge.unity.SayKitBridge
import pellevan.stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class RateAppTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun tearDown() = StubServer.stop()

    @Test
    fun theRatePopupIsReportedShownOnceAndTheCustomOneCarriesTheRate() {
        ServicesTestSupport.start(folder.newFolder())
        ServicesTestSupport.deliverEvents()
        val state = ServiceLocator.rateAppState.value
        state.isShown.value = false

        assertTrue(SayKitBridge.showRateAppPopup())
        assertFalse(SayKitBridge.showRateAppPopup())
        assertTrue(SayKitBridge.getRateAppStatus())
        assertTrue(StorageState.rateAppPopupWasShowed)
        // Robolectric has no Play Store: the review flow fails and the failure is reported.
        ServicesTestSupport.await {
            StubServer.events().firstOrNull { it["event"].asString == "sk_exception" && it["extra"].asString == "[RateAppManager][showReviewFlow]" }
        }

        state.isShown.value = false
        assertTrue(SayKitBridge.showCustomRateAppPopup(4))
        val custom = ServicesTestSupport.await {
            StubServer.events().firstOrNull { it["event"].asString == "rate_app" && it["extra"].asString == "custom" }
        }
        assertEquals(4, custom["param1"].asInt)
    }
}
