package pellevan.saykit.core

import android.app.Activity
import android.os.Looper
import java.io.File
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pellevan.shared.util.initSharedModule
import pellevan.stubserver.StubServer

/** Starts the stand-in server and points the app's meta-data setting at it before the container builds. */
internal object ConfigTestServer {
    fun start() {
        val port = StubServer.start(0, File("../stubs/data"), File("target/test-events"))
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName)
            .applicationInfo!!.metaData.putString("pellevan.saykit.serverUrl", "http://127.0.0.1:$port")
        initSharedModule(activity)
        ServiceLocator.application = activity.application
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
