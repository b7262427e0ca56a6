package pellevan.saykit.core

import android.view.View
import android.widget.TextView
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pellevan.bridge.unity.SayKitBridgeActivity
import pellevan.saykit.R
import pellevan.stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.appupdatepopuptest"])
class AppUpdatePopupTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun tearDown() = StubServer.stop()

    @Test
    fun theUpdatePopupShowsItsTextsAndItsButtonStartsTheStoreIntent() {
        val app = ServicesTestSupport.start(folder.newFolder())
        Robolectric.buildActivity(SayKitBridgeActivity::class.java).setup()

        ServiceLocator.coroutineScopeLogic.value.launch {
            ServiceLocator.appUpdateDialogPresenter.value.showAppUpdatePopup()
        }

        val dialog = ServicesTestSupport.await {
            ShadowDialog.getLatestDialog()?.takeIf { it.findViewById<View>(R.id.sk_app_update_button) != null }
        }
        val strings = ServiceLocator.appUpdateStorage.value.strings
        for ((id, key) in listOf(
            R.id.sk_app_update_title to "sk_app_update_title",
            R.id.sk_app_update_description to "sk_app_update_text",
            R.id.sk_app_update_button to "sk_app_update_btn",
        )) {
            assertEquals(LocalizationUtils.getLocalizedText(strings, key), dialog.findViewById<TextView>(id)!!.text.toString())
        }
        while (shadowOf(app).nextStartedActivity != null) Unit

        dialog.findViewById<View>(R.id.sk_app_update_button)!!.performClick()

        val store = ServicesTestSupport.await { shadowOf(app).nextStartedActivity }
        assertEquals("market://details?id=${app.packageName}", store.dataString)
    }
}
