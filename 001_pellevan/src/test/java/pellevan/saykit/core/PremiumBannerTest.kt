package pellevan.saykit.core

import android.app.Activity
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
import pellevan.saykit.SayKit
import pellevan.saykit.SayKitInitState
import pellevan.shared.util.initSharedModule

// A sandbox of its own, so the premium flag set here reaches no other test.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.saykit.core"])
class PremiumBannerTest {
    @Test
    fun premiumUserGetsNoBanner() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        initSharedModule(activity)
        ServiceLocator.application = activity.application
        ServiceLocator.activityTracker.value.attach(activity)
        ServiceLocator.initializer.value.initState = SayKitInitState.Done
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val before = content.childCount
        SayKit.enablePremium()

        AdsManager.initializedFlow.value = true
        AdsManager.autoShowBanner()
        SayKit.showBanner()
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }

        assertFalse(ServiceLocator.adBannerManager.value.renderStarted)
        assertEquals(before, content.childCount)
    }
}
