package pellevan.bridge.unity

import android.view.ViewGroup
import com.applovin.impl.AdContainer
import com.applovin.sdk.AppLovinSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pellevan.saykit.core.AdsManager
import pellevan.saykit.core.MaxAds
import pellevan.saykit.core.RemoteConfigManager
import pellevan.saykit.core.SayKitTestStart
import pellevan.saykit.core.SayKitTestStart.awaitOnMain
import pellevan.saykit.core.SayKitTestStart.calls
import pellevan.saykit.core.ServiceLocator

// Banners through the bridge, with the MAX stand-in; no auto banner, so only showBanner puts one on screen.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.bridgebannertest"])
class SayKitBridgeBannerTest {
    @After
    fun settle() = SayKitTestStart.settle()

    // The ads start after Done; waiting for the banner loop's first (hidden) banner leaves no banner
    // load on the main looper when a test ends, where Robolectric would drop it.
    @Before
    fun start() = SayKitTestStart.start("""{"disableAutoBanner":true,"disableAutoBannerTimeouts":true}""", until = {
        AdsManager.initializedFlow.value && ServiceLocator.adBannerManager.value.revenues.isNotEmpty()
    })

    /** The stand-in ad view inside the banner layout in the activity's content, if any. */
    private fun shownBanner(): AdContainer? {
        val content = SayKitTestStart.activity.findViewById<ViewGroup>(android.R.id.content)!!
        return (0 until content.childCount).map { content.getChildAt(it) }
            .firstNotNullOfOrNull { (it as? ViewGroup)?.takeIf { it.childCount > 0 }?.getChildAt(0) as? AdContainer }
    }

    @Test
    fun shownBannerIsAttachedReportsItsCallbacksAndHideRemovesIt() {
        calls.clear()
        SayKitBridge.showBanner()
        awaitOnMain("the banner") { shownBanner()?.shownAd != null }
        val unit = shownBanner()!!.shownAd.adUnitId
        assertEquals("onAdDisplayed Banner $unit", SayKitTestStart.call("onAdDisplayed Banner"))
        assertTrue(SayKitTestStart.call("onAdRevenuePaid Banner ").contains("\"ID\":\"$unit\""))
        SayKitTestStart.call("onAdShown Banner ")

        SayKitBridge.hideBanner()
        awaitOnMain("the banner gone") { shownBanner() == null }
    }

    @Test
    fun backgroundSizeIsTheFormatPlusPadding() {
        val padding = RemoteConfigManager.config.ads_settings.banner_bg_padding
        val dpi = SayKitTestStart.activity.resources.displayMetrics.densityDpi
        assertEquals(dpi * (MaxAds.bannerFormat.size.height + padding) / 160, SayKitBridge.getBackgroundBannerSize())
    }

    @Test
    fun mediationDebuggerIsOpened() {
        SayKitBridge.showMediationDebugger()
        awaitOnMain("the debugger") { AppLovinSdk.mediationDebuggerShown }
    }
}
