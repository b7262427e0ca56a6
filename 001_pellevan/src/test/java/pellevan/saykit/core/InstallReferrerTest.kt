/*
 * Runs the install-referrer manager's init with the services started on a fresh temporary folder.
 * It checks that exactly one install_referrer_error event reaches StubServer and that no referrer
 * is kept. StubServer is stopped after each test, so the next start gets a server of its own.
 */
package pellevan.saykit.core

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pellevan.stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.installreferrertest"])
class InstallReferrerTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun tearDown() = StubServer.stop()

    @Test
    fun withoutThePlayStoreTheReferrerErrorIsSentOnceAndNoReferrerIsHandedOn() {
        ServicesTestSupport.start(folder.newFolder())
        ServicesTestSupport.deliverEvents()
        val manager = ServiceLocator.installReferrerManager.value

        // init is a suspend call, and runBlocking holds the test until it returns, before the
        // events are awaited.
        runBlocking { manager.init() }

        // Robolectric has no Play Store, so the referrer service is reported as not supported.
        val errors = ServicesTestSupport.awaitEvents("install_referrer_error")
        assertEquals(1, errors.size)
        assertEquals("FEATURE_NOT_SUPPORTED", errors.single()["extra"].asString)
        assertNull(manager.installReferrer)
    }
}
