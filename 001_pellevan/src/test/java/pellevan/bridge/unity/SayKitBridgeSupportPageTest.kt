package pellevan.bridge.unity

import com.auth0.jwt.JWT
import com.auth0.jwt.algorithms.Algorithm
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pellevan.saykit.core.SayKitTestStart
import pellevan.saykit.core.SayKitTestStart.awaitOnMain

// The support page through the bridge, on a started SDK. A sandbox of its own: the SDK keeps the
// application it started with, so a URL opened after another test's start never reaches this test's.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.bridgesupportpagetest"])
class SayKitBridgeSupportPageTest {
    @Before
    fun start() = SayKitTestStart.start()

    @Test
    fun supportPageOpensTheHelpdeskWithASignedTokenOfTheDeviceAndTheExtra() {
        val requestId = SayKitBridge.openSupportPage("order 17")

        val app = shadowOf(RuntimeEnvironment.getApplication())
        var page: android.net.Uri? = null
        awaitOnMain("the support page") { page = page ?: app.nextStartedActivity?.data; page != null }
        assertEquals("helpdesk.example /gamesupport", "${page!!.host} ${page!!.path}")
        val token = JWT.require(Algorithm.HMAC256("JWT_SECRET_PLACEHOLDER")).build().verify(page!!.getQueryParameter("token"))
        assertEquals(requestId, token.getClaim("requestId").asString())
        assertEquals("order 17", token.getClaim("extra").asString())
        assertEquals(SayKitBridge.getRuntimeInfoDeviceId(), token.getClaim("device_id").asString())
    }
}
