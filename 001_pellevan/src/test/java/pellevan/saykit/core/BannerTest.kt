package pellevan.saykit.core

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.applovin.impl.AdContainer
import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkSettings
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pellevan.saykit.SayKit
import pellevan.saykit.SayKitInitState
import pellevan.shared.util.initSharedModule

// The container lives as long as the sandbox: the package below gives this class one of its own.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.saykit"])
class BannerTest {
    private fun startActivity(): Activity {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        initSharedModule(activity)
        ServiceLocator.application = activity.application
        ServiceLocator.activityTracker.value.attach(activity)
        return activity
    }

    private fun awaitOnMain(what: String, condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
        fail("timed out waiting for $what")
    }

    /** The stand-in ad view inside the banner layout at the bottom of the content, if any. */
    private fun shownBanner(activity: Activity): AdContainer? {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        for (i in 0 until content.childCount) {
            val layout = content.getChildAt(i) as? ViewGroup ?: continue
            val view: View? = if (layout.childCount > 0) layout.getChildAt(0) else null
            if (view is AdContainer) return view
        }
        return null
    }

    @Test
    fun shownBannerIsAttachedRaisesItsCallbacksAndHideRemovesIt() {
        val activity = startActivity()
        ServiceLocator.initializer.value.initState = SayKitInitState.Done
        val displayed = mutableListOf<String>()
        val revenues = mutableListOf<String>()
        SayKit.Callbacks.setBannerDisplayedCallback { displayed += it }
        SayKit.Callbacks.setBannerRevenuePaidCallback { revenues += it }
        val manager = ServiceLocator.adBannerManager.value
        val sdk = AppLovinSdk.getInstance("stub-max-sdk-key", AppLovinSdkSettings(activity), activity)
        runBlocking {
            manager.initIfNeeded(MaxAdFormat.BANNER, sdk, "", "", listOf("stub-native"), listOf("stub-banner"))
        }
        ServiceLocator.coroutineScopeLogic.value.launch { manager.runRenderLoop(MaxAdFormat.BANNER) }

        SayKit.showBanner()
        awaitOnMain("the banner view") { shownBanner(activity)?.shownAd != null }
        val ad = shownBanner(activity)!!.shownAd
        awaitOnMain("the banner callbacks") { displayed.isNotEmpty() && revenues.isNotEmpty() }
        assertEquals(ad.adUnitId, displayed[0])
        assertTrue(revenues[0].contains("\"ID\":\"${ad.adUnitId}\""))

        SayKit.hideBanner()
        awaitOnMain("the banner taken off") { shownBanner(activity) == null }
    }

    @Test
    fun backgroundSizeIsMinusOneBeforeTheStartAndFormatPlusPaddingAfter() {
        val activity = startActivity()
        ServiceLocator.initializer.value.initState = SayKitInitState.None
        assertEquals(-1, SayKit.getBackgroundBannerSize())

        ServiceLocator.initializer.value.initState = SayKitInitState.Done
        val padding = RemoteConfigManager.config.ads_settings.banner_bg_padding
        val dpi = activity.resources.displayMetrics.densityDpi
        assertEquals(dpi * (MaxAds.bannerFormat.size.height + padding) / 160, SayKit.getBackgroundBannerSize())
    }
}
