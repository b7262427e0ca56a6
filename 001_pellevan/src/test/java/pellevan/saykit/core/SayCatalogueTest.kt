package pellevan.saykit.core

import android.view.ViewGroup
import android.webkit.WebView
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pellevan.bridge.unity.SayKitBridgeActivity
import pellevan.saykit.SayKitSayCatalogShownCallback
import pellevan.stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class SayCatalogueTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun setUp() {
        ServicesTestSupport.start(folder.newFolder())
    }

    @After
    fun tearDown() = StubServer.stop()

    @Test
    fun theCatalogueShowsItsPageForAPlacementAndCallsBackWithIt() {
        Robolectric.buildActivity(SayKitBridgeActivity::class.java).setup()
        val manager = ServiceLocator.sayCatalogueManager.value
        val shown = LinkedBlockingQueue<String>()

        ServiceLocator.coroutineScopeLogic.value.launch {
            manager.init()
            manager.show("main_menu", "{\"tab\":1}", SayKitSayCatalogShownCallback { shown.put(it) })
        }

        assertEquals("main_menu", ServicesTestSupport.await { shown.poll() })
        val content = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content)
        val page = shadowOf(content!!.getChildAt(0) as WebView).lastLoadedUrl
        assertTrue(page, page.startsWith("https://catalogue.cdn.example/"))
        assertTrue(page, page.contains("placement=main_menu"))
    }

    @Test
    fun anOfferReachesTheStandInServer() {
        runBlocking { ServiceLocator.sayCatalogueManager.value.trackOffer("shop") }

        val track = StubServer.requests("catalog.api.example").single()
        assertEquals("/api/v1/track", track.path)
        assertEquals("offer", track.query["event"])
        assertEquals("shop", track.query["source_type"])
    }
}
