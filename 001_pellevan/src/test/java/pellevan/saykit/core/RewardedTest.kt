package pellevan.saykit.core

import android.app.Activity
import android.os.Looper
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkSettings
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pellevan.saykit.SayKit
import pellevan.shared.util.initSharedModule

// The container lives as long as the sandbox: the package below gives this class one of its own.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.saykit"])
class RewardedTest {
    private fun awaitOnMain(what: String, condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
        fail("timed out waiting for $what")
    }

    /** The rewarded loader started on the stand-in's "stub-rewarded" unit, its events reported. */
    private fun startRewarded(): RewardedLoader {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        initSharedModule(activity)
        ServiceLocator.application = activity.application
        ServiceLocator.activityTracker.value.attach(activity)
        val loader = ServiceLocator.rewardedLoader.value
        val sdk = AppLovinSdk.getInstance("stub-max-sdk-key", AppLovinSdkSettings(activity), activity)
        runBlocking { loader.initIfNeeded(sdk, null, listOf("stub-rewarded"), null, null) }
        ServiceLocator.coroutineScopeLogic.value.launch { CollectFlowLambda3()() }
        AdsManager.initializedFlow.value = true
        return loader
    }

    private fun load(loader: RewardedLoader) {
        ServiceLocator.coroutineScopeLogic.value.launch { loader.load() }
        awaitOnMain("a loaded rewarded ad") { SayKit.isRewardedAvailable("extra_life") }
    }

    @Test
    fun watchedToItsRewardClosesCompletedAndClosedBeforeItNot() {
        val loader = startRewarded()
        assertFalse(SayKit.isRewardedAvailable("extra_life"))

        load(loader)
        var completed: Boolean? = null
        assertTrue(SayKit.showRewarded("extra_life") { completed = it })
        awaitOnMain("the rewarded close") { completed != null }
        assertEquals(true, completed)

        load(loader)
        MaxRewardedAd.nextShowSkipsReward = true
        completed = null
        // The one-second guard between shows.
        Thread.sleep(2100)
        assertTrue(SayKit.showRewarded("extra_life") { completed = it })
        awaitOnMain("the rewarded close") { completed != null }
        assertEquals(false, completed)
    }

    @Test
    fun noFillLeavesRewardedUnavailable() {
        val loader = startRewarded()
        MaxRewardedAd.nextLoadFails = true
        runBlocking { loader.load() }
        repeat(20) { shadowOf(Looper.getMainLooper()).idle() }
        assertFalse(SayKit.isRewardedAvailable("extra_life"))
        assertFalse(SayKit.showRewarded("extra_life") { })
    }

    @Test
    fun placementAvailabilityFollowsTheConfig() {
        startRewarded()
        val config = RemoteConfigManager.config
        config.ads_places.first { it.place == "extra_life" }.status = "off"
        assertFalse(SayKit.isRewardedPlacementAvailable("extra_life"))
        config.ads_places.first { it.place == "extra_life" }.status = "always"
        assertTrue(SayKit.isRewardedPlacementAvailable("extra_life"))
    }
}
