package pellevan.saykit.core

import android.os.Looper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pellevan.bridge.unity.SayKitBridge
import pellevan.bridge.unity.SayKitBridgeActivity
import pellevan.bridge.unity.SayKitBridgeCallback
import pellevan.stubserver.StubServer

/**
 * Plays Unity's part: starts the stand-in server, with its config changed as a test needs, points
 * the app's meta-data setting at it, launches SayKitBridgeActivity, hands the bridge a callback
 * that records each event and starts the SDK with the given config JSON. The SDK starts once per
 * sandbox; a later call only waits for the condition.
 */
internal object SayKitTestStart {
    /** The bridge callbacks so far, each as its name and arguments, e.g. "onAdDisplayed Banner stub-banner". */
    val calls: MutableList<String> = CopyOnWriteArrayList()
    lateinit var activity: SayKitBridgeActivity

    fun start(
        configJson: String = "{}",
        until: () -> Boolean = { SayKitBridge.isInitialized() },
        changeConfig: (JsonObject) -> Unit = {},
    ) {
        if (!::activity.isInitialized) {
            val port = StubServer.start(0, File("../stubs/data"), File("target/test-events"))
            val config = JsonParser.parseString(File("../stubs/data/config.json").readText()).asJsonObject
            changeConfig(config)
            StubServer.setData("config.json", config.toString())
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
                .applicationInfo!!.metaData.putString("pellevan.saykit.serverUrl", "http://127.0.0.1:$port")
            activity = Robolectric.buildActivity(SayKitBridgeActivity::class.java).setup().get()
            SayKitBridge.setCallback(Recorder)
            SayKitBridge.initIfNeeded(configJson, "test")
        }
        awaitOnMain("the start", until)
    }

    /** Runs the main looper until the condition holds, for up to 30 s (a loaded machine starts slowly). */
    fun awaitOnMain(what: String, condition: () -> Boolean) {
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
        fail("timed out waiting for $what")
    }

    /**
     * Runs the main looper for 2 s, so that what the SDK posted there (an ad's load answer, say)
     * is done before Robolectric clears the looper at the end of a test.
     */
    fun settle() = repeat(40) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }

    /** The last event of this name that the stand-in server received, waiting for the first. */
    fun event(name: String): JsonObject {
        awaitOnMain(name) { StubServer.events().any { it["event"].asString == name } }
        return StubServer.events().last { it["event"].asString == name }
    }

    /** The given fields of the last event of this name, joined by spaces. */
    fun fields(name: String, vararg keys: String): String =
        event(name).let { event -> keys.joinToString(" ") { event[it].asString } }

    /** The first recorded callback from the index on that starts with the prefix, waiting for it. */
    fun call(prefix: String, from: Int = 0): String {
        awaitOnMain(prefix) { calls.drop(from).any { it.startsWith(prefix) } }
        return calls.drop(from).first { it.startsWith(prefix) }
    }

    private object Recorder : SayKitBridgeCallback {
        private fun record(vararg call: Any) {
            calls += call.joinToString(" ")
        }

        override fun onAdShown(adType: String, placement: String, adProvider: String, adUnitId: String) =
            record("onAdShown", adType, placement, adProvider, adUnitId)
        override fun onInAppProductChecked(product: String) = record("onInAppProductChecked", product)
        override fun onInitStateChanged(number: Int, progress: Float) = record("onInitStateChanged", number, progress)
        override fun onInterstitialClosed() = record("onInterstitialClosed")
        override fun onLocalizationsUpdated(json: String) = record("onLocalizationsUpdated", json)
        override fun onNotificationTokenReceived(token: String) = record("onNotificationTokenReceived", token)
        override fun onRemoteConfigUpdated(path: String) = record("onRemoteConfigUpdated", path)
        override fun onRewardedClosed(isCompleted: Boolean) = record("onRewardedClosed", isCompleted)
        override fun onSayCatalogueShown(placement: String) = record("onSayCatalogueShown", placement)
        override fun onAdDisplayed(adType: String, placement: String) = record("onAdDisplayed", adType, placement)
        override fun onAdRevenuePaid(adType: String, json: String) = record("onAdRevenuePaid", adType, json)
    }
}
