package pellevan.saykit

import android.app.Activity
import android.os.Build
import android.os.PowerManager
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import pellevan.bridge.unity.SayKitBridge
import pellevan.saykit.core.DeviceIdProvider
import pellevan.saykit.core.Root
import pellevan.saykit.core.ServiceLocator
import pellevan.shared.util.initSharedModule
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RuntimeInfoTest {
    @Before
    fun setUp() {
        initSharedModule(Robolectric.buildActivity(Activity::class.java).get())
        ServiceLocator.application = RuntimeEnvironment.getApplication()
    }

    @Test
    fun runtimeInfoHoldsDeviceAppAndIdsAndTheDeviceIdSurvivesARestart() {
        val json = JsonParser.parseString(SayKitBridge.getRuntimeInfo()).asJsonObject
        assertEquals(Build.MODEL, json["deviceModel"].asString)
        assertEquals(SayKit.Version.App.Name.getOriginal(), json["version"].asString)
        val deviceId = json["idfv"].asString
        assertNotEquals("", deviceId)
        // A new provider, as after a restart, reads the same id back.
        assertEquals(deviceId, DeviceIdProvider(Root).deviceId)
    }

    @Test
    fun thermalChangeReachesGetThermalState() {
        val tracker = ServiceLocator.powerTracker.value
        assertEquals("none", SayKitBridge.getThermalState())
        ServiceLocator.powerHandler.value.notifyKeyValueTag(
            { pellevan.saykit.core.SystemStateTracker.applyThermalState(tracker, it) },
            PowerManager.THERMAL_STATUS_SEVERE
        )
        assertEquals("severe", SayKitBridge.getThermalState())
    }

    @Test
    fun sessionIdChangesOnlyAfterMoreThanTwoIdleMinutes() {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(3))
        val first = SayKitBridge.getSessionId()
        assertEquals(16, first!!.length)
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1))
        assertEquals(first, SayKitBridge.getSessionId())
        ShadowSystemClock.advanceBy(Duration.ofMinutes(3))
        assertNotEquals(first, SayKitBridge.getSessionId())
    }
}
