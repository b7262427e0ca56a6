package pellevan.bridge.unity

import android.os.PowerManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pellevan.saykit.core.SayKitTestStart
import pellevan.saykit.core.ServiceLocator

// A class of its own: the start registers the thermal listener, and Robolectric drops it after each test.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.bridgethermaltest"])
class SayKitBridgeThermalTest {
    @Test
    fun thermalChangeReachesGetThermalState() {
        SayKitTestStart.start()
        assertEquals("none", SayKitBridge.getThermalState())

        shadowOf(ServiceLocator.context.value.getSystemService(PowerManager::class.java))
            .setCurrentThermalStatus(PowerManager.THERMAL_STATUS_SEVERE)

        SayKitTestStart.awaitOnMain("the thermal state") { SayKitBridge.getThermalState() == "severe" }
    }
}
