package pellevan.bridge.unity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pellevan.saykit.SayKitInitState
import pellevan.saykit.core.SayKitTestStart

// The SDK starts once per sandbox: the package below, which holds no class, gives this class one of its own.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.bridgestarttest"])
class SayKitBridgeStartTest {
    @Test
    fun initIfNeededRunsTheStartToDoneReportingEachStateAndTheConfig() {
        // Done is reported on the main thread after the state is set, so the start waits for the report.
        SayKitTestStart.start("""{"disableAutoBanner":true,"overrideAnalyticSegment":2}""") {
            "onInitStateChanged ${SayKitInitState.Done.number} ${SayKitInitState.Done.progress}" in SayKitTestStart.calls
        }

        val reported = SayKitTestStart.calls.filter { it.startsWith("onInitStateChanged") }
        val last = listOf(SayKitInitState.Consent, SayKitInitState.Idfa, SayKitInitState.Gdpr, SayKitInitState.Done)
        assertEquals(last.map { "onInitStateChanged ${it.number} ${it.progress}" }, reported.takeLast(4))
        assertEquals(SayKitInitState.Done.number, SayKitBridge.getInitStateNumber())
        assertEquals(1f, SayKitBridge.getInitStateProgress(), 0f)
        val appStart = SayKitTestStart.event("app_start")
        assertTrue(appStart["extra"].asString, appStart["extra"].asString.contains("disableAutoBanner=true"))
        assertEquals("test", appStart["extra2"].asString)
        assertEquals(2, SayKitTestStart.event("override_segment")["param1"].asInt)
    }
}
