package pellevan.saykit.core

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.google.gson.JsonObject
import java.io.File
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pellevan.shared.util.initSharedModule
import pellevan.stubserver.StubServer

/**
 * Starts the stand-in server and points the app's requests at it through the manifest meta-data,
 * as a run would. The container outlives a test in Robolectric's sandbox: once it has read the
 * meta-data, the server comes back on the port it knows, and the app is the one it was built with.
 */
internal object ServicesTestSupport {
    fun start(eventsDir: File): Application {
        val app = RuntimeEnvironment.getApplication()
        val known = if (ServiceLocator.appConfig.isInitialized()) ServiceLocator.appConfig.value.serverUrl?.toHttpUrl()?.port else null
        val port = StubServer.start(known ?: 0, File("../stubs/data"), eventsDir)
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData
            .putString("pellevan.saykit.serverUrl", "http://127.0.0.1:$port")
        initSharedModule(Robolectric.buildActivity(Activity::class.java).get())
        if (!ServiceLocator.context.isInitialized()) ServiceLocator.application = app
        return ServiceLocator.context.value as Application
    }

    /** Lets the event sender deliver to the stand-in, as the start does once the app key is known. */
    fun deliverEvents() {
        (ServiceLocator.instance.endpointConfig as EndpointHolder).endpoint.apply {
            start()
            setEndpoint("https://track.events.example/events/demo-app-key")
        }
    }

    fun awaitEvents(name: String): List<JsonObject> = await {
        StubServer.events().filter { it["event"]?.asString == name }.takeIf { it.isNotEmpty() }
    }

    /** Runs the main looper until the value shows, for at most 10 s. */
    fun <T> await(value: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(50)
        }
        fail("nothing came within 10 s")
        throw AssertionError()
    }
}
