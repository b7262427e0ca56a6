/*
 * Compares what the bridge's runtime getters return with three sources: the JSON from
 * getRuntimeInfo, Android's own values, and the fields of events the stub server received after a
 * bridge trackEvent. The start puts the player in segment 3, which shows up as the suffix of the
 * full app version. Memory is checked by giving Robolectric's ActivityManager shadow known byte
 * counts, and playing time by letting real time pass.
 */
package pellevan.bridge.unity

import android.app.ActivityManager
import android.os.Build
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pellevan.saykit.core.SayKitTestStart
import pellevan.saykit.core.SayKitTestStart.event
import pellevan.saykit.core.SayKitTestStart.fields
import pellevan.saykit.core.ServiceLocator

// What the bridge tells of the device, the app and the SDK, checked against what the events carry.
// The config puts the player in analytics segment 3.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.bridgeruntimeinfotest"])
class SayKitBridgeRuntimeInfoTest {
    /**
     * Runs before each test, so every test sees segment 3.
     */
    @Before
    fun start() = SayKitTestStart.start { config -> config.getAsJsonObject("runtime").addProperty("segment", 3) }

    @Test
    fun runtimeInfoHoldsTheDeviceAppAndIdsTheEventsCarry() {
        // Each single getter must match the same key of this JSON, so the two ways of reading
        // runtime info cannot drift apart.
        val json = JsonParser.parseString(SayKitBridge.getRuntimeInfo()).asJsonObject
        val deviceId = SayKitBridge.getRuntimeInfoDeviceId()
        assertNotEquals("", deviceId)
        // The expected list pairs by index with the keys below, so the two lists must keep the
        // same order; language is expected to be en_us.
        assertEquals(
            listOf(Build.MODEL, SayKitBridge.getRuntimeInfoDeviceOs(), SayKitBridge.getRuntimeInfoAdvertisingId(), deviceId, "en_us", SayKitBridge.getRuntimeInfoAppVersion()),
            listOf("deviceModel", "deviceOs", "idfa", "idfv", "language", "version").map { json[it].asString },
        )
        assertEquals(Build.MODEL, SayKitBridge.getRuntimeInfoDeviceModel())
        assertEquals(SayKitBridge.getRuntimeInfoLanguage(), json["language"].asString)
        SayKitBridge.trackEvent("runtime_info_check", 0, 0, 0, 0, "", "", "", "")
        // fields joins the named fields of the received event with spaces, so the expected string
        // is the device ID, the OS and the advertising ID in that order.
        assertEquals("$deviceId ${json["deviceOs"].asString} ${json["idfa"].asString}", fields("runtime_info_check", "device_id", "device_os", "idfa"))
    }

    @Test
    fun versionsAreTheAppsWithItsSegmentAndTheSdksTheEventsCarry() {
        val original = SayKitBridge.getAppVersionOriginalName()
        assertEquals(SayKitTestStart.activity.packageManager.getPackageInfo(SayKitTestStart.activity.packageName, 0).versionName.orEmpty(), original)
        // The full name is the original version name plus the segment. For example, 1.0 with
        // segment 3 gives 1.0.3.
        assertEquals("$original.3", SayKitBridge.getAppVersionFullName())
        assertEquals("$original.3", event("app_start")["version"].asString)
        assertEquals("${SayKitBridge.getAppVersionCode()}", fields("android_build", "param1"))
        assertEquals("${SayKitBridge.getSdkVersionCode()} ${SayKitBridge.getSdkVersionName()}", fields("sk_version_native", "param1", "extra"))
    }

    @Test
    fun sessionIdIsTheOneTheEventsCarry() {
        val session = SayKitBridge.getSessionId()!!
        // Session IDs are 16 characters long.
        assertEquals(16, session.length)
        SayKitBridge.trackEvent("session_check", 0, 0, 0, 0, "", "", "", "")
        assertEquals(session, event("session_check")["session"].asString)
    }

    @Test
    fun memoryIsTheDevicesInMegabytesAndIsTracked() {
        val info = ActivityManager.MemoryInfo().apply {
            // Sizes are given in bytes and the getters report megabytes: 536870912 / 1048576 = 512
            // and 2147483648 / 1048576 = 2048.
            availMem = 512L * 1024 * 1024
            totalMem = 2048L * 1024 * 1024
        }
        shadowOf(ServiceLocator.context.value.getSystemService(ActivityManager::class.java)).setMemoryInfo(info)
        assertEquals(512, SayKitBridge.getFreeMemory())
        assertEquals(2048, SayKitBridge.getTotalMemory())
        SayKitBridge.trackAvailableMemory()
        assertEquals("512 2048", fields("sk_available_memory", "param1", "param2"))
    }

    @Test
    fun playingTimeGrowsWhileTheGameIsInFront() {
        val before = SayKitBridge.getPlayingTime()
        // Just over two seconds of wall time must add at least one whole second of playing time
        // while the game is in front.
        Thread.sleep(2100)
        assertTrue(SayKitBridge.getPlayingTime() >= before + 1)
    }

    @Test
    fun applicationLoadedIsTrackedWithTheStartCount() {
        SayKitBridge.trackApplicationLoaded()
        // param2 carries the start count, which is at least 1 once this start has run.
        assertTrue(event("app_loaded")["param2"].asInt >= 1)
    }
}
