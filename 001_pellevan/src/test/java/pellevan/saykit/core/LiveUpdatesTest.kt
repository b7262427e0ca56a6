/*
 * Tests the live-update chain against StubServer. An ad load sends a ping whose query carries the
 * ad's values, and the manager applies the answer's floors, caps, coefficients and post-bid state.
 * A command runs once, even for a restarted interactor that reads the stored hashes. A bad answer
 * changes nothing, and the timer loop pings, stores its new timer and restarts after being stopped
 * by zero. The server and container start once per sandbox, so all tests share one manager and one
 * growing request log. Tests that change ping.json put the file back in a finally block.
 */
package pellevan.saykit.core

import android.app.Activity
import android.os.Looper
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdWaterfallInfo
import com.google.firebase.analytics.FirebaseAnalytics
import java.io.File
import java.nio.file.Files
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pellevan.shared.util.initSharedModule
import pellevan.stubserver.StubServer

// The container lives as long as the class loader; the extra instrumented package, named for this
// class, gives this class a sandbox of its own.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.saykit", "pellevan.liveupdatestest"])
class LiveUpdatesTest {
    /**
     * Every request StubServer recorded for that host, read anew on each access; the list grows
     * across tests, so tests only look at requests after a size taken before they act.
     */
    private val pings get() = StubServer.requests("live.analytics.example")
    private lateinit var manager: LiveUpdatesManager

    @Before
    fun setUp() {
        // The server, the meta-data URL, the container and the migration are set up once per
        // sandbox; later tests reuse the same server and manager state.
        if (!started) {
            val port = StubServer.start(0, File("../stubs/data"), Files.createTempDirectory("events").toFile())
            val activity = Robolectric.buildActivity(Activity::class.java).get()
            shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName)
                .applicationInfo!!.metaData.putString("pellevan.saykit.serverUrl", "http://127.0.0.1:$port")
            initSharedModule(activity)
            ServiceLocator.application = activity.application
            ServiceLocator.migrationManager.value.migrateIfNeeded()
            started = true
        }
        manager = ServiceLocator.liveUpdatesManager.value
    }

    /**
     * Idles the main looper, then checks, up to 200 times with 50 ms sleeps (about 10 s) before
     * failing.
     */
    private fun await(what: String, condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Builds an AdInfo around a MaxAd whose only varying value is the revenue; floor 6.0 at index
     * 2 are the values the ping must echo as floor and floor_index.
     */
    private fun adInfo(revenue: Double) = AdInfo(
        object : MaxAd {
            override fun getAdUnitId() = "unit-1"
            override fun getFormat(): MaxAdFormat? = null
            override fun getNetworkName() = "network-1"
            override fun getNetworkPlacement() = "placement-1"
            override fun getCreativeId() = "creative-1"
            override fun getRevenue() = revenue
            override fun getWaterfall(): MaxAdWaterfallInfo? = null
        },
        AdLoadMode.Floor, 0.seconds, 1.seconds, floor = 6.0f, floorIndex = 2,
    )

    @Test
    fun anAdLoadPingsWithItsValuesAndTheAnswerReachesTheAdState() {
        val before = pings.size
        // Revenue 0.004 must come back as cpm "0.004", true as reload "1", and 5 and 2 as lc and
        // sc.
        manager.onVideoAdLoaded(AdFormat.Interstitial, adInfo(0.004), true, 5, 2)

        // The ping is sent off the test thread, so the test waits for it, looking only at requests
        // made after before.
        await("the int_load ping") { pings.drop(before).any { it.query["kind"] == "int_load" } }
        val query = pings.drop(before).first { it.query["kind"] == "int_load" }.query
        assertEquals("network-1", query["network"])
        assertEquals("0.004", query["cpm"])
        assertEquals("6.0", query["floor"])
        assertEquals("2", query["floor_index"])
        assertEquals("1", query["reload"])
        assertEquals("5", query["lc"])
        assertEquals("2", query["sc"])
        assertEquals("demo-app-key", query["appKey"])

        // The answer of stubs/data/ping.json.
        // The native coefficient is the last value of an answer that the manager applies.
        await("the floors") { synchronized(manager.lock) { manager.interstitialFloors == listOf(6f, 3f, 1.5f) && manager.nativeFloorCoefficient != null } }
        // Read under manager.lock, as in the wait above.
        synchronized(manager.lock) {
            assertEquals(listOf(9f, 4.5f, 2f), manager.rewardedFloors)
            assertEquals(listOf(0.6f, 0.3f), manager.nativeFloors)
            assertEquals(listOf(0.6f, 0.3f), manager.getBannerFloors())
            assertEquals(AdFrequencyCaps(30, 60, 90, 120), manager.frequencyCaps)
            assertEquals(1.2f, manager.bannerFloorCoefficient)
            assertEquals(1.1f, manager.nativeFloorCoefficient)
            assertFalse(manager.liveReplaceEnabled)
        }
        // postBidState is read outside the lock; the !! fails the test if the answer set no
        // post-bid state.
        val postBid = manager.postBidState.value!!
        assertEquals(2, postBid.times)
        assertEquals(FloorLevel.Always, postBid.frequency)
    }

    @Test
    fun aCommandRunsOnceAndNotAgainAfterARestart() {
        val interactor = ServiceLocator.liveUpdatesInteractor.value as LiveUpdatesInteractor
        // Two pings get the same ping.json answer, yet live_first_level must be logged only once.
        runBlocking { interactor.requestLiveUpdate(TimerEvent(null, null)) }
        runBlocking { interactor.requestLiveUpdate(TimerEvent(null, null)) }
        assertEquals(1, FirebaseAnalytics.EVENTS.count { it.name == "live_first_level" })
        assertEquals(1, FirebaseAnalytics.EVENTS.first { it.name == "live_first_level" }.params.getInt("value"))

        // A new interactor reads the hashes that the first one wrote to conversions.json.
        val restarted = LiveUpdatesInteractor(ServiceLocator.instance)
        // start() runs before the ping; the count staying at 1 shows that the stored hash kept the
        // command from running again.
        runBlocking {
            restarted.start()
            restarted.requestLiveUpdate(TimerEvent(null, null))
        }
        assertEquals(1, FirebaseAnalytics.EVENTS.count { it.name == "live_first_level" })
        val stored = File(ServiceLocator.sayKitStorage.value.directory, "conversions.json").readText()
        assertTrue(stored, stored.contains("cmd-first-level"))
    }

    @Test
    fun aBadAnswerLeavesTheStateAsItWas() {
        val interactor = ServiceLocator.liveUpdatesInteractor.value as LiveUpdatesInteractor
        runBlocking { interactor.requestLiveUpdate(TimerEvent(null, null)) }
        // The first answer must be applied before its floors and caps are taken as the baseline.
        await("the floors") { synchronized(manager.lock) { manager.interstitialFloors } != null }
        val floors = synchronized(manager.lock) { manager.interstitialFloors }
        val caps = synchronized(manager.lock) { manager.frequencyCaps }

        // A floor that is not a number plus a timers array; the test expects neither the floors
        // nor the caps from this answer to be applied.
        StubServer.setData("ping.json", """{"floors": {"interstitial_floor": "cheap"}, "banner": {"timers": [1, 2, 3, 4]}}""")
        try {
            val before = pings.size
            runBlocking { interactor.requestLiveUpdate(TimerEvent(null, null)) }
            // Shows that the bad answer was actually fetched, so the unchanged state below does
            // not just come from a missing ping.
            assertTrue(pings.size > before)
        } finally {
            StubServer.setData("ping.json", File("../stubs/data/ping.json").readText())
        }
        // Lets any work that the answer posted to the main thread run before the state is
        // compared.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(200)
        synchronized(manager.lock) {
            assertEquals(floors, manager.interstitialFloors)
            assertEquals(caps, manager.frequencyCaps)
        }
    }

    @Test
    fun aTimerPingThatChangesTheTimerStoresTheNewTimerAndTheCommand() {
        val interactor = ServiceLocator.liveUpdatesInteractor.value as LiveUpdatesInteractor
        val stored = File(ServiceLocator.sayKitStorage.value.directory, "conversions.json")
        try {
            // A one-second timer, then an answer for the timer loop's next ping that changes it.
            StubServer.setData("ping.json", """{"config": {"enabled": 1, "timer": 1}}""")
            // This answer sets a 1 s timer, so the timer loop's next ping comes about a second
            // later and gets the answer set below.
            runBlocking { interactor.requestLiveUpdate(TimerEvent(null, null)) }
            StubServer.setData(
                "ping.json",
                """{"config": {"enabled": 1, "timer": 30}, "events": [{"hash": "cmd-timer", "type": "fire_event", "event": "live_timer", "float": 0.0, "int": 1}]}""",
            )
            await("the timer ping's command") { FirebaseAnalytics.EVENTS.any { it.name == "live_timer" } }
            // Stored right after that answer, not at the next ping 30 s later.
            await("the stored timer and hash") { stored.readText().let { it.contains("cmd-timer") && it.contains("\"timer\":30") } }
        } finally {
            StubServer.setData("ping.json", File("../stubs/data/ping.json").readText())
        }
    }

    @Test
    fun aTimerStoppedByZeroStartsAgainWithTheSameDuration() {
        val timer = ServiceLocator.liveUpdateTimer.value
        timer.updateTimer(1.seconds)
        timer.updateTimer(Duration.ZERO)
        // before is taken after the stop, so only a ping from the restarted 1 s timer counts.
        val before = pings.size
        timer.updateTimer(1.seconds)
        await("a timer ping") { pings.size > before }
    }

    companion object {
        /**
         * JUnit builds a new instance for each test, so the flag lives in the companion to last
         * for the whole sandbox.
         */
        private var started = false
    }
}
