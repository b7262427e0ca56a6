/*
 * Starts the SDK with a config asking for the app update popup and with a served English
 * localization in which only the title is changed. Once the popup appears, each of its three text
 * views must show the served text for its key. Pressing its button must then start a market intent
 * for this app's package.
 */
package pellevan.saykit.core

import android.view.View
import android.widget.TextView
import com.google.gson.JsonParser
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pellevan.saykit.R
import pellevan.stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.appupdatepopuptest"])
class AppUpdatePopupTest {
    @After
    fun tearDown() = StubServer.stop()

    @Test
    fun theStartShowsTheUpdatePopupWithTheServedTextsAndItsButtonStartsTheStoreIntent() {
        // The config asks for the popup, and the server's title, which comes late, differs from the
        // bundled one.
        val served = JsonParser.parseString(File("../stubs/data/localization/en.json").readText()).asJsonObject
        // The changed title is what tells served text from bundled text in the checks below.
        served.addProperty("sk_app_update_title", "A new version is ready")
        SayKitTestStart.start { config ->
            config.getAsJsonObject("runtime").addProperty("show_app_update_popup", 1)
            StubServer.setData("localization/en.json", served.toString())
            StubServer.delayLocalization(2000)
        }

        // Waits for a dialog holding the update button, skipping any other dialog that is the
        // latest one at the time.
        val dialog = ServicesTestSupport.await {
            ShadowDialog.getLatestDialog()?.takeIf { it.findViewById<View>(R.id.sk_app_update_button) != null }
        }
        for ((id, key) in listOf(
            R.id.sk_app_update_title to "sk_app_update_title",
            R.id.sk_app_update_description to "sk_app_update_text",
            R.id.sk_app_update_button to "sk_app_update_btn",
        )) {
            assertEquals(served[key].asString, dialog.findViewById<TextView>(id)!!.text.toString())
        }
        val app = RuntimeEnvironment.getApplication()
        // Drains the activities started so far, so the next one read is the one the button starts.
        while (shadowOf(app).nextStartedActivity != null) Unit

        dialog.findViewById<View>(R.id.sk_app_update_button)!!.performClick()

        val store = ServicesTestSupport.await { shadowOf(app).nextStartedActivity }
        assertEquals("market://details?id=${app.packageName}", store.dataString)
    }
}
