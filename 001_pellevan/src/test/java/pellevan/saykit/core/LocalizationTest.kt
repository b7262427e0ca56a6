package pellevan.saykit.core

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okio.Buffer
import okio.GzipSink
import okio.buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pellevan.saykit.SayKit
import pellevan.saykit.SayKitLocalization

// A sandbox of its own (the second package holds no class): the language override is read when
// the localization manager is built.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.saykit", "pellevan.localizationtest"])
class LocalizationTest {

    @Test
    fun overriddenLanguageIsFetchedDecodedAndLookedUp() = runBlocking {
        ConfigTestServer.start()
        assertEquals("en_us", SayKit.getSystemLanguage())
        SayKit.overrideLanguage("de")
        // The language is stored after it is made current, on the SDK's thread.
        ConfigTestServer.awaitOnMain("the override") { ServiceLocator.storage.value.language == "de" }
        assertEquals("de", SayKit.getCurrentLanguage())

        val manager = ServiceLocator.localizationHolder.value
        manager.loadAndFetchLocalizations()

        val reward = SayKit.getLocalization("level_reward", "3", "50")
        assertTrue(reward is SayKitLocalization.Translated)
        assertEquals("Level 3 geschafft: 50 Münzen", (reward as SayKitLocalization.Translated).text)
        // Only the bundled English file has this key.
        val url = SayKit.getLocalization("gdpr_privacy_url")
        assertTrue(url is SayKitLocalization.Default)
        assertTrue(SayKit.getLocalization("no_such_key") is SayKitLocalization.NotFound)
        assertTrue(SayKit.hasLocalization("sk_app_update_btn"))
        assertFalse(SayKit.hasLocalization("no_such_key"))
        assertEquals(setOf("de", "en"), SayKit.getPrioritizedLanguages())

        val paths = SayKit.localizationPaths.first()
        assertTrue(paths.any { it.endsWith("localization_de.json") })

        // A key block whose second length prefix lies across the first two 8 KiB segments.
        val first = "k".repeat(8189)
        val block = Buffer().writeShort(first.length).writeUtf8(first).writeShort(1).writeUtf8("b")
        val gzipped = Buffer().also { GzipSink(it).buffer().use { sink -> sink.writeAll(block) } }
        val body = Buffer().writeInt(gzipped.size.toInt()).apply { writeAll(gzipped) }
        assertEquals(listOf(first, "b"), with(manager) { body.readStringBlock(CompressionType.GZip) })
    }
}
