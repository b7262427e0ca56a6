package pellevan.bridge.unity

import android.content.Intent
import android.os.PowerManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pellevan.saykit.core.SayKitTestStart
import pellevan.saykit.core.ServiceLocator
import pellevan.stubserver.StubServer

// A class of its own: the start registers the thermal listener, and Robolectric drops it after each test.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.bridgethermaltest"])
class SayKitBridgeThermalTest {
    @Test
    fun thermalAndPowerSaveChangesReachGetThermalStateAndTheirEvents() {
        // The start registers the listener after Done, just before saykit_loaded. The platform hands a new
        // listener the current status, Robolectric doesn't, so the change comes once the start is over.
        SayKitTestStart.start()
        SayKitTestStart.event("saykit_loaded")
        assertEquals("none", SayKitBridge.getThermalState())

        val context = ServiceLocator.context.value
        shadowOf(context.getSystemService(PowerManager::class.java)).setCurrentThermalStatus(PowerManager.THERMAL_STATUS_SEVERE)

        SayKitTestStart.awaitOnMain("the thermal state") { SayKitBridge.getThermalState() == "severe" }
        assertEquals("severe 3", SayKitTestStart.fields("sk_thermal_state", "extra", "param1"))

        shadowOf(context.getSystemService(PowerManager::class.java)).setIsPowerSaveMode(true)
        context.sendBroadcast(Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED))
        SayKitTestStart.awaitOnMain("the save mode event") {
            StubServer.events().any { it["event"].asString == "sk_save_mode" && it["extra"].asString == "save_mode_enabled" }
        }
    }
}
