package pellevan.saykit.core

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pellevan.saykit.SayKit

// The container lives as long as the sandbox: the packages below give this class one of its own.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.saykit", "com.facebook"])
class SubscriptionCenterTest {
    @Test
    fun opensThePlaySubscriptionPageOfTheProduct() {
        SayKitTestStart.prepare()
        val application = shadowOf(SayKitTestStart.activity.application)
        SayKit.openGooglePlaySubscriptionCenter("vip_month")

        var intent: Intent? = null
        SayKitTestStart.awaitOnMain("the view intent") {
            intent = intent ?: application.nextStartedActivity
            intent != null
        }
        assertEquals(Intent.ACTION_VIEW, intent!!.action)
        assertEquals(
            "https://play.google.com/store/account/subscriptions?sku=vip_month&package=${SayKitTestStart.activity.packageName}",
            intent!!.dataString,
        )
    }
}
