/*
 * Exercises the config side of SayKitBridge against StubServer: a requested remote config update,
 * the migration call, live server requests and the language choice. Each test checks what the
 * bridge returns or reports through callbacks, and what StubServer recorded, matching requests by
 * host and path. Answers that arrive later are awaited with awaitOnMain or looked up with
 * SayKitTestStart.call.
 */
package pellevan.bridge.unity

import com.google.gson.JsonParser
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pellevan.saykit.core.RemoteConfigManager
import pellevan.saykit.core.SayKitTestStart
import pellevan.saykit.core.SayKitTestStart.awaitOnMain
import pellevan.saykit.core.SayKitTestStart.calls
import pellevan.stubserver.StubServer

// The remote config, the live server and the languages through the bridge, with the stand-in server.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.bridgeconfigtest"])
class SayKitBridgeConfigTest {
    @Before
    fun start() = SayKitTestStart.start()

    @Test
    fun requestedUpdateIsWrittenAndReportedWithItsPath() {
        // Notes how many callbacks were recorded before the update. That count is passed to call
        // below, so the onRemoteConfigUpdated it finds comes after this point.
        val from = calls.size
        assertTrue(SayKitBridge.requestRemoteConfigUpdate())
        // A second ask inside the 15 s window is refused.
        assertFalse(SayKitBridge.requestRemoteConfigUpdate())

        // After the prefix, the callback's text is a file path. That file holds the stored config
        // as JSON, here with game_settings.start_coins of 100.
        val path = SayKitTestStart.call("onRemoteConfigUpdated ", from).removePrefix("onRemoteConfigUpdated ")
        val stored = JsonParser.parseString(File(path).readText()).asJsonObject
        assertEquals(100, stored.getAsJsonObject("game_settings")["start_coins"].asInt)
        val sent = StubServer.requests("app.vendor.example").last { it.path.startsWith("/config/") }
        // The body posted to the /config/ path carries saykit "125", the same value the live
        // requests send in their query.
        assertEquals("125", JsonParser.parseString(sent.body).asJsonObject["saykit"].asString)
    }

    @Test
    fun migrationAnswerAskingForReloadBringsTheNewerConfig() {
        // The config starts with timestamp 1765843200. StubServer then serves a copy whose runtime
        // timestamp is 1765929600, so reaching the new value shows the migration answer led to a
        // fresh config fetch.
        assertEquals(1765843200, SayKitBridge.getRequestConfigTimestamp())
        val newer = JsonParser.parseString(File("../stubs/data/config.json").readText()).asJsonObject
        newer.getAsJsonObject("runtime").addProperty("timestamp", 1765929600)
        StubServer.setData("config.json", newer.toString())

        SayKitBridge.requestConfigMigration("1.0.0")

        awaitOnMain("the newer config") { SayKitBridge.getRequestConfigTimestamp() == 1765929600 }
        val migrate = StubServer.requests("live.vendor.example").last { it.path == "/live/migrate" }
        // The migrate request carries the source version in its JSON body and saykit as a query
        // parameter.
        assertEquals("1.0.0", JsonParser.parseString(migrate.body).asJsonObject["source"].asString)
        assertEquals("125", migrate.query["saykit"])
    }

    @Test
    fun liveServerAnswersOrGivesEmptyWhenDisabled() {
        // The callback may put from another thread while the test takes answers, and the blocking
        // queue keeps them in arrival order.
        val answers = LinkedBlockingQueue<String>()
        val callback = object : SayKitBridgeRequestLiveServerCallback {
            override fun invoke(response: String) = answers.put(response)
        }
        SayKitBridge.requestLiveServer("score", "{\"points\":12}", callback)
        awaitOnMain("the live server answer") { answers.isNotEmpty() }
        val json = JsonParser.parseString(answers.take()).asJsonObject
        assertEquals("score", json["name"].asString)
        assertEquals(12, json.getAsJsonObject("request")["points"].asInt)
        assertEquals("125", StubServer.requests("live.vendor.example").last { it.path == "/live/score" }.query["saykit"])

        // With no callback the request still goes out; its answer goes to no one.
        SayKitBridge.requestLiveServer("silent", "{}", null)
        awaitOnMain("the request without a callback") {
            StubServer.requests("live.vendor.example").any { it.path == "/live/silent" }
        }

        // With disable_live_request set to 1, the callback gets an empty string instead of a
        // server answer. The flag is put back to 0 afterwards.
        RemoteConfigManager.config.runtime.disable_live_request = 1
        SayKitBridge.requestLiveServer("score", "{\"points\":12}", callback)
        awaitOnMain("the disabled answer") { answers.isNotEmpty() }
        assertEquals("", answers.take())
        RemoteConfigManager.config.runtime.disable_live_request = 0
    }

    @Test
    fun languagesFollowTheDeviceAndTheLocalizationFilesAreReported() {
        assertEquals("en_us", SayKitBridge.getSystemLanguage())
        // The device locale gives "en_us", and the prioritized list, a JSON array, ranks that full
        // tag ahead of its base language "en".
        assertEquals("[\"en_us\",\"en\"]", SayKitBridge.getPrioritizedLanguages())
        awaitOnMain("the localization files") { calls.any { it.startsWith("onLocalizationsUpdated") && it.contains("localization_en.json") } }
    }

    @Test
    fun overriddenLanguageIsCurrentAndReported() {
        assertEquals("en_us", SayKitBridge.getCurrentLanguage())
        SayKitBridge.overrideSystemLanguage("de")
        // The override takes effect only after the call returns, hence the wait. It is also
        // tracked as an override_language event with the language in extra.
        awaitOnMain("the override") { SayKitBridge.getCurrentLanguage() == "de" }
        assertEquals("de", SayKitTestStart.event("override_language")["extra"].asString)
    }
}
