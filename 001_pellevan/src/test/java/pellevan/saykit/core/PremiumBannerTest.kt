/*
 * Starts the SDK from SayKitBridgeActivity as a premium user. It checks that, before the start is
 * done, getBackgroundBannerSize answers -1 and showBanner neither starts the banner render nor
 * adds a view to the content frame. The main looper is idled in loops so that the posted start
 * work and the show request get to run.
 */
package pellevan.saykit.core

import android.os.Looper
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pellevan.bridge.unity.SayKitBridgeActivity
import pellevan.saykit.SayKit
import pellevan.saykit.SayKitConfig

// A sandbox of its own: the start here never gets to Done, and the user is premium.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.saykit", "pellevan.stubserver"])
class PremiumBannerTest {
    @Test
    fun beforeTheStartIsDoneThereIsNoSizeAndAPremiumUserGetsNoBanner() {
        // setup() takes the activity through create, start and resume.
        val activity = Robolectric.buildActivity(SayKitBridgeActivity::class.java).setup().get()
        assertEquals(-1, SayKit.getBackgroundBannerSize())

        SayKit.enablePremium()
        SayKit.initIfNeeded(SayKitConfig(disableAutoBannerTimeouts = true), null)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        val before = content.childCount
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        SayKit.showBanner()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertFalse(ServiceLocator.adBannerManager.value.renderStarted)
        assertEquals(before, content.childCount)
    }
}
