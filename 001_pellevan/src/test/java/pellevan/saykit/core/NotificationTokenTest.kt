package pellevan.saykit.core

import android.Manifest
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pellevan.bridge.unity.SayKitBridgeActivity
import pellevan.saykit.SayKitNotificationTokenReceivedCallback
import pellevan.stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class NotificationTokenTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun tearDown() = StubServer.stop()

    @Test
    fun aDeniedPermissionGivesAnEmptyTokenAndAGrantedOneTheMessagingToken() {
        val app = ServicesTestSupport.start(folder.newFolder())
        val received = LinkedBlockingQueue<String>()
        NotificationTokenManager.tokenCallback = SayKitNotificationTokenReceivedCallback { received.put(it) }
        Robolectric.buildActivity(SayKitBridgeActivity::class.java).setup()

        // The player turned the request down before: no token is asked for.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true)
        runBlocking { NotificationTokenManager.requestNotificationPermission() }
        assertEquals("", ServicesTestSupport.await { received.poll() })

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        runBlocking { NotificationTokenManager.requestNotificationPermission() }
        val token = ServicesTestSupport.await { received.poll() }
        assertTrue(token, token.startsWith(app.packageName + ":"))
        assertEquals(token, NotificationTokenManager.token)
    }
}
