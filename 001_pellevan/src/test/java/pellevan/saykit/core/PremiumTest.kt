package pellevan.saykit.core

import com.google.gson.Gson
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pellevan.saykit.SayKit
import pellevan.saykit.SayKitInitState

// The SDK starts once per sandbox: the packages below give this class one of its own.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.saykit", "com.applovin"])
class PremiumTest {
    private fun storedPremium(): Boolean =
        StorageState.file.exists() && Gson().fromJson(StorageState.file.readText(), StorageData::class.java).isPremium

    @Test
    fun premiumIsStoredForTheNextStartAndStopsInterstitialsUntilDisabled() {
        SayKitTestStart.start { config ->
            config.getAsJsonArray("ads_places")[0].asJsonObject.addProperty("status", "always")
        }
        SayKitTestStart.awaitOnMain("the start") { SayKit.getInitState() == SayKitInitState.Done }
        SayKitTestStart.awaitOnMain("an interstitial") { SayKit.isInterstitialAvailable("level_end") }

        SayKit.enablePremium()
        SayKitTestStart.awaitOnMain("premium") { SayKit.isPremium() }
        assertFalse(SayKit.isInterstitialAvailable("level_end"))
        // The storage file is what the next start reads the flag from.
        SayKitTestStart.awaitOnMain("premium in the storage file") { storedPremium() }

        SayKit.disablePremium()
        SayKitTestStart.awaitOnMain("premium off") { !SayKit.isPremium() }
        SayKitTestStart.awaitOnMain("premium off in the storage file") { !storedPremium() }
        SayKitTestStart.awaitOnMain("interstitials again") { SayKit.isInterstitialAvailable("level_end") }
    }
}
