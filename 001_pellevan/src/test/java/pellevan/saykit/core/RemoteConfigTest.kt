package pellevan.saykit.core

import android.os.Looper
import com.google.gson.JsonParser
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pellevan.saykit.SayKit
import pellevan.stubserver.StubServer

// The container and the server live as long as the sandbox: the second package, which holds no
// class, gives this class a sandbox of its own.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.saykit", "pellevan.remoteconfigtest"])
class RemoteConfigTest {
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
    fun updateIsWrittenReportedWithItsPathAndReadBack() {
        var updates = 0
        SayKit.Callbacks.setRemoteConfigUpdatedCallback { updates++ }
        // The sandbox clock starts near zero: a minute passes, as before a game's first ask.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))

        assertTrue(SayKit.requestRemoteConfigUpdate())
        // A second ask inside the 15 s window is refused.
        assertFalse(SayKit.requestRemoteConfigUpdate())
        ConfigTestServer.awaitOnMain("the updated callback") { updates > 0 }

        val written = File(SayKit.getRemoteConfigPath())
        assertTrue(written.exists())
        val stored = JsonParser.parseString(written.readText()).asJsonObject
        assertEquals(100, stored.getAsJsonObject("game_settings").get("start_coins").asInt)
        assertEquals(25, JsonParser.parseString(SayKit.getGameSettingsJson()).asJsonObject.get("daily_bonus").asInt)
        assertEquals(1765843200, RemoteConfigManager.config.runtime.timestamp)
        assertTrue(RemoteConfigManager.isLoaded)
    }

    @Test
    fun patchAnswerIsMergedIntoTheHeldConfig() = runBlocking {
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
        assertEquals(2, config.ads_places.size)
    }

    @Test
    fun migrationAnswerAskingForReloadReloads() = runBlocking {
        RemoteConfigManager.requestUpdate()
        val newer = JsonParser.parseString(original).asJsonObject
        newer.getAsJsonObject("runtime").addProperty("timestamp", 1765929600)
        StubServer.setData("config.json", newer.toString())

        RemoteConfigManager.requestConfigMigration("1.0.0")

        assertEquals(1765929600, RemoteConfigManager.config.runtime.timestamp)
        val migrate = StubServer.requests("live.vendor.example").last()
        assertEquals("/live/migrate", migrate.path)
        assertEquals("1.0.0", JsonParser.parseString(migrate.body).asJsonObject.get("source").asString)
    }

    @Test
    fun liveServerAnswersOrGivesEmptyWhenDisabled() {
        var answer: String? = null
        SayKit.requestLiveServer("score", "{\"points\":12}") { answer = it }
        ConfigTestServer.awaitOnMain("the live server answer") { answer != null }
        val json = JsonParser.parseString(answer).asJsonObject
        assertEquals("score", json.get("name").asString)
        assertEquals(12, json.getAsJsonObject("request").get("points").asInt)

        RemoteConfigManager.config.runtime.disable_live_request = 1
        var disabled: String? = null
        SayKit.requestLiveServer("score", "{\"points\":12}") { disabled = it }
        ConfigTestServer.awaitOnMain("the disabled answer") { disabled != null }
        assertEquals("", disabled)
        RemoteConfigManager.config.runtime.disable_live_request = 0
    }

    private companion object {
        var started = false
    }
}
