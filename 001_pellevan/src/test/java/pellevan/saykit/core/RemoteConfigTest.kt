/*
 * Checks how RemoteConfigManager.requestUpdate handles StubServer's config.json. A changed body is
 * merged into the held config, and a body that breaks off leaves the held config object in place.
 * The server and container start once per sandbox; before each test, config.json is reset to the
 * file on disk.
 */
package pellevan.saykit.core

import com.google.gson.JsonParser
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pellevan.saykit.SayKit
import pellevan.stubserver.StubServer

// The container and the server live as long as the sandbox: the second package, which holds no
// class, gives this class a sandbox of its own.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.saykit", "pellevan.remoteconfigtest"])
class RemoteConfigTest {
    /**
     * Read from the stubs directory relative to the working directory; it is both the reset body
     * and the base that the tests change.
     */
    private val original = File("../stubs/data/config.json").readText()

    @Before
    fun startServer() {
        if (!started) {
            ConfigTestServer.start()
            started = true
        }
        StubServer.setData("config.json", original)
        // The callback is answered on the main thread, which runBlocking below holds.
        RemoteConfigManager.updatedCallback = null
    }

    @Test
    fun patchAnswerIsMergedIntoTheHeldConfig() = runBlocking {
        // A first update with the unchanged file gives a known held config before the change.
        RemoteConfigManager.requestUpdate()
        val changed = JsonParser.parseString(original).asJsonObject
        changed.getAsJsonObject("game_settings").addProperty("daily_bonus", 40)
        changed.getAsJsonArray("ads_places")[0].asJsonObject.addProperty("status", "off")
        StubServer.setData("config.json", changed.toString())

        RemoteConfigManager.requestUpdate()

        val config = RemoteConfigManager.config
        assertEquals(40, JsonParser.parseString(config.gameSettingsJson).asJsonObject.get("daily_bonus").asInt)
        assertEquals("off", config.findAdsPlace("level_end")?.status)
        // The place the patch left out is kept.
        assertEquals("always", config.findAdsPlace("extra_life")?.status)
        // The size shows that the merge neither added a place nor doubled one.
        assertEquals(2, config.ads_places.size)
    }

    @Test
    fun aBodyThatBreaksOffLeavesTheHeldConfig() = runBlocking {
        RemoteConfigManager.requestUpdate()
        val held = RemoteConfigManager.config
        val changed = JsonParser.parseString(original).asJsonObject
        changed.getAsJsonObject("game_settings").addProperty("daily_bonus", 40)
        StubServer.setData("config.json", changed.toString())
        StubServer.truncateNextConfig()

        RemoteConfigManager.requestUpdate()

        // assertSame rather than assertEquals: the held object itself must not be replaced.
        assertSame(held, RemoteConfigManager.config)
    }

    private companion object {
        var started = false
    }
}
