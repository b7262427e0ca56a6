package pellevan.saykit.core

import android.os.Looper
import androidx.activity.ComponentActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pellevan.saykit.SayKit
import pellevan.saykit.SayKitConfig
import pellevan.stubserver.StubServer

/**
 * Starts the stand-in server, with its config changed as a test needs, and points the app's
 * meta-data setting at it before the container builds.
 */
internal object SayKitTestStart {
    lateinit var activity: ComponentActivity

    fun prepare(changeConfig: (JsonObject) -> Unit = {}) {
        val port = StubServer.start(0, File("../stubs/data"), File("target/test-events"))
        val config = JsonParser.parseString(File("../stubs/data/config.json").readText()).asJsonObject
        changeConfig(config)
        StubServer.setData("config.json", config.toString())
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName)
            .applicationInfo!!.metaData.putString("pellevan.saykit.serverUrl", "http://127.0.0.1:$port")
        SayKit.initSharedModule(activity)
        ServiceLocator.application = activity.application
    }

    /** Starts the SDK on the activity as the game does. */
    fun start(changeConfig: (JsonObject) -> Unit = {}) {
        prepare(changeConfig)
        SayKit.attachActivity(activity)
        SayKit.initIfNeeded(SayKitConfig())
    }

    /** Runs the main looper until the condition holds, for up to 15 s. */
    fun awaitOnMain(what: String, condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
        fail("timed out waiting for $what")
    }
}
