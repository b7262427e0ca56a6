package pellevan.saykit.core

import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import com.applovin.impl.AdContainer
import com.applovin.sdk.AppLovinSdk
import java.io.File
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pellevan.saykit.SayKit
import pellevan.saykit.SayKitConfig
import pellevan.saykit.SayKitInitState
import pellevan.stubserver.StubServer

// Banners through SayKit, with the MAX stand-in and the stand-in server. The package list gives
// this class a sandbox of its own.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.saykit", "pellevan.bridge"])
class BannerTest {
    private val seen = mutableListOf<String>()
    private lateinit var activity: ComponentActivity

    /** Starts the SDK with no auto banner, so only showBanner puts one on screen. */
    private fun start() {
        val port = StubServer.start(0, File("../stubs/data"), Files.createTempDirectory("events").toFile())
        val info = RuntimeEnvironment.getApplication().applicationInfo
        if (info.metaData == null) info.metaData = Bundle()
        info.metaData.putString("pellevan.saykit.serverUrl", "http://127.0.0.1:$port")
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        SayKit.initSharedModule(activity)
        SayKit.attachActivity(activity)
        SayKit.initIfNeeded(SayKitConfig(disableAutoBanner = true, disableAutoBannerTimeouts = true), null)
        SayKit.Callbacks.setBannerDisplayedCallback { seen += "displayed $it" }
        SayKit.Callbacks.setBannerRevenuePaidCallback { seen += "revenue $it" }
        SayKit.Callbacks.setAdShownCallback { type, _, _, _ -> seen += "shown $type" }
    }

    @After
    fun stopServer() {
        StubServer.stop()
    }

    /** The stand-in ad view inside the banner layout in the activity's content, if any. */
    private fun shownBanner(): AdContainer? {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        for (i in 0 until content.childCount) {
            val layout = content.getChildAt(i) as? ViewGroup ?: continue
            val view = if (layout.childCount > 0) layout.getChildAt(0) else null
            if (view is AdContainer) return view
        }
        return null
    }

    @Test
    fun shownBannerIsAttachedRaisesItsCallbacksAndHideRemovesIt() {
        start()
        await { SayKit.getInitState() == SayKitInitState.Done && AdsManager.initializedFlow.value }
        assertEquals(null, shownBanner())

        SayKit.showBanner()
        await { shownBanner()?.shownAd != null }
        val ad = shownBanner()!!.shownAd
        await { seen.any { it.startsWith("revenue ") } && seen.any { it.startsWith("displayed ") } && "shown Banner" in seen }
        assertTrue("displayed ${ad.adUnitId}" in seen)
        assertTrue(seen.first { it.startsWith("revenue ") }.contains("\"ID\":\"${ad.adUnitId}\""))

        SayKit.hideBanner()
        await { shownBanner() == null }
    }

    @Test
    fun backgroundSizeIsFormatPlusPaddingOnceStarted() {
        start()
        await { SayKit.getInitState() == SayKitInitState.Done }
        val padding = RemoteConfigManager.config.ads_settings.banner_bg_padding
        val dpi = activity.resources.displayMetrics.densityDpi
        assertEquals(dpi * (MaxAds.bannerFormat.size.height + padding) / 160, SayKit.getBackgroundBannerSize())
    }

    @Test
    fun mediationDebuggerOpensOnTheStartedSdk() {
        start()
        await { SayKit.getInitState() == SayKitInitState.Done && AdsManager.initializedFlow.value }
        AppLovinSdk.mediationDebuggerShown = false
        SayKit.Debug.showMediationDebugger()
        await { AppLovinSdk.mediationDebuggerShown }
    }

    private fun await(condition: () -> Boolean) {
        repeat(500) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(condition())
    }
}
