package pellevan.saykit.core

import com.google.gson.JsonParser
import java.util.concurrent.LinkedBlockingQueue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pellevan.saykit.SayKit
import pellevan.saykit.SayKitInAppProductCallback
import pellevan.stubserver.StubServer

// The container lives as long as the sandbox: the packages below give this class one of its own.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.saykit", "com.adjust.sdk"])
class PurchaseCheckTest {
    private val purchase = """{"productId":"gems_100","price":1.99,"currency":"USD","transactionId":"GPA.1"}"""

    @Before
    fun startServer() {
        if (!prepared) {
            SayKitTestStart.prepare()
            prepared = true
        }
    }

    private fun check(json: String): String {
        val answers = LinkedBlockingQueue<String>()
        SayKit.checkInAppProduct(json, SayKitInAppProductCallback { answers.put(it) })
        SayKitTestStart.awaitOnMain("the answer to the check") { answers.isNotEmpty() }
        return answers.take()
    }

    @Test
    fun unverifiedPurchaseGetsAnEmptyAnswer() {
        // A product that no test marks verified.
        assertEquals("", check(purchase.replace("gems_100", "coins_5")))
    }

    @Test
    fun verifiedPurchaseGetsTheServersAnswer() {
        StubServer.verifyPurchase("gems_100", "adjust-token")
        val answer = JsonParser.parseString(check(purchase)).asJsonObject
        assertTrue(answer.get("success").asBoolean)
        assertEquals("adjust-token", answer.get("adjustIapToken").asString)
    }

    @Test
    fun malformedRequestGetsAnEmptyAnswer() {
        StubServer.verifyPurchase("gems_100", null)
        assertEquals("", check("{\"productId\":\"gems_100\",\"price\":"))
    }

    companion object {
        private var prepared = false
    }
}
