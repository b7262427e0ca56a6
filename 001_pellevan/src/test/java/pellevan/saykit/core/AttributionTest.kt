/*
 * Drives AttributionManager directly, without a full start, on services set up by
 * ServicesTestSupport in a fresh temporary folder. Before each test, both Adjust's attribution and
 * the stored attribution are cleared. The test calls onAttributionChanged with a fixed attribution
 * and checks the single post to the events host, its body, and that a config request follows the
 * reply.
 */
package pellevan.saykit.core

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pellevan.saykit.SayKitConfig
import pellevan.stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.attributiontest"])
class AttributionTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun setUp() {
        ServicesTestSupport.start(folder.newFolder())
        // Together with the next line, every test starts with no attribution either in Adjust or
        // in storage.
        Adjust.setAttribution(null)
        ServiceLocator.storage.value.attributionDataPref.setValue(null)
    }

    @After
    fun tearDown() = StubServer.stop()

    private fun attribution() = AdjustAttribution().apply {
        network = "Facebook Installs"
        campaign = "spring_sale"
        creative = "video_7"
        trackerToken = "abc123"
    }

    @Test
    fun withConfigUpdateTheAttributionIsPostedAndTheReloadAnswerReloadsTheConfig() {
        // With attributionConfigUpdate on, the attribution is posted and the reply can trigger a
        // config reload.
        ServiceLocator.localConfig.value.config = SayKitConfig(attributionConfigUpdate = true)

        // runBlocking waits for the suspend call to finish, so the requests are already recorded
        // when it returns.
        runBlocking { AttributionManager.onAttributionChanged(attribution()) }

        // single fails unless exactly one request reached the events host.
        val posted = StubServer.requests("events.example").single()
        assertEquals("/live/attribution", posted.path)
        val body = JsonParser.parseString(posted.body).asJsonObject
        assertEquals("spring_sale", body["attribution"].asJsonObject["campaign"].asString)
        assertEquals(1, body["extras"].asJsonObject["request_count"].asInt)
        // The stand-in answers a new attribution with reloadConfig 1: the config is asked for again.
        assertTrue(StubServer.requests("app.vendor.example").isNotEmpty())
    }
}
