package pellevan.saykit.core

import com.auth0.jwt.JWT
import com.auth0.jwt.algorithms.Algorithm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pellevan.bridge.unity.SayKitBridge
import pellevan.stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class SupportPageTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun tearDown() = StubServer.stop()

    @Test
    fun theSupportPageOpensTheHelpdeskWithASignedTokenOfTheDeviceAndTheExtra() {
        val app = ServicesTestSupport.start(folder.newFolder())

        val requestId = SayKitBridge.openSupportPage("order 17")

        val page = ServicesTestSupport.await { shadowOf(app).nextStartedActivity }.data!!
        assertEquals("helpdesk.example", page.host)
        assertEquals("/gamesupport", page.path)
        val token = JWT.require(Algorithm.HMAC256("JWT_SECRET_PLACEHOLDER")).build()
            .verify(page.getQueryParameter("token"))
        assertEquals(requestId, token.getClaim("requestId").asString())
        assertEquals("order 17", token.getClaim("extra").asString())
        assertEquals(ServiceLocator.deviceId.value.deviceId, token.getClaim("device_id").asString())
        assertEquals(ServiceLocator.deviceName.value.deviceName, token.getClaim("device_name").asString())
    }
}
