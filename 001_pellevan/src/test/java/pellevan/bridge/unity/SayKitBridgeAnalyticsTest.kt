/*
 * Drives SayKitBridge's analytics calls and checks where each one lands. Game events reach
 * StubServer, whose recorded posts fields() reads back by key. Firebase, Facebook and Crashlytics
 * calls are checked through the records kept on those classes. SayKitTestStart.start runs before
 * each test, and effects applied on the main thread are checked with awaitOnMain on a condition
 * rather than right after the call. Ids and context set through the bridge are checked on a later
 * event, not on the call that sets them.
 */
package pellevan.bridge.unity

import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pellevan.saykit.core.AndroidLogger
import pellevan.saykit.core.ExternalAnalytics
import pellevan.saykit.core.SayKitTestStart
import pellevan.saykit.core.SayKitTestStart.awaitOnMain
import pellevan.saykit.core.SayKitTestStart.fields
import pellevan.saykit.core.ServiceLocator
import pellevan.stubserver.StubServer

// Game events, ids and context to the stand-in server, and events, properties and crash reports
// to the Firebase, Facebook and Crashlytics stand-ins, through the bridge.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.bridgeanalyticstest"])
class SayKitBridgeAnalyticsTest {
    @Before
    fun start() = SayKitTestStart.start()

    @Test
    fun customEventCarriesAllItsValues() {
        SayKitBridge.trackEvent("boss_beaten", 1, 2, 3, 4, "dragon", "fire", "t", "lair")
        // fields joins the named event's values under the given keys with single spaces. The eight
        // arguments therefore appear in order: four numbers in param1 to param4, then extra,
        // extra2, tag and context.
        assertEquals("1 2 3 4 dragon fire t lair", fields("boss_beaten", "param1", "param2", "param3", "param4", "extra", "extra2", "tag", "context"))
    }

    @Test
    fun anEventTheServerRefusedIsSentAgainOnce() {
        // Once this one is in, the queue is empty, so the refused post is the one below.
        SayKitBridge.trackEvent("queue_drained", 0, 0, 0, 0, "", "", "", "")
        SayKitTestStart.event("queue_drained")
        // StubServer refuses exactly one post, which is this event's. The event still arrives with
        // param1 5, and the count of 1 shows it was sent again once, with no duplicate.
        StubServer.refuseNextEventPosts(1)
        SayKitBridge.trackEvent("refused_once", 5, 0, 0, 0, "", "", "", "")

        assertEquals("5", fields("refused_once", "param1"))
        assertEquals(1, StubServer.events().count { it["event"].asString == "refused_once" })
    }

    @Test
    fun screenIsTracked() {
        SayKitBridge.trackScreen("settings", "options")
        assertEquals("settings options", fields("screen", "extra", "context"))
    }

    @Test
    fun clickNamesTheScreenAndElement() {
        SayKitBridge.trackClick("menu", "play", "main")
        // The click's extra joins screen and element with a colon, as "menu:play", and the third
        // argument becomes context.
        assertEquals("menu:play main", fields("click", "extra", "context"))
    }

    @Test
    fun gameContextGoesWithLaterEvents() {
        SayKitBridge.setGameContext("lobby")
        SayKitBridge.trackInAppOffer("starter_pack", "")
        // The offer call itself gives no context, yet inapp_offer carries "lobby", which
        // setGameContext set earlier.
        assertEquals("lobby", fields("inapp_offer", "context"))
    }

    @Test
    fun playerIdIsTheUserIdAndGoesWithLaterEvents() {
        SayKitBridge.setPlayerId("player-7")
        // The user id reaches both Firebase and Crashlytics on the main thread, so the test waits
        // for both before sending the event that must carry player_id.
        awaitOnMain("the user id") { FirebaseAnalytics.userId == "player-7" && FirebaseCrashlytics.userId == "player-7" }
        SayKitBridge.trackEvent("after_player_id", 0, 0, 0, 0, "", "", "", "")
        assertEquals("player-7", fields("after_player_id", "player_id"))
    }

    @Test
    fun experimentDeviceIdGoesWithLaterEvents() {
        SayKitBridge.setExperimentDeviceId("exp-1")
        awaitOnMain("the experiment id") { ServiceLocator.experimentDeviceId.value.edid == "exp-1" }
        SayKitBridge.trackEvent("after_edid", 0, 0, 0, 0, "", "", "", "")
        assertEquals("exp-1", fields("after_edid", "edid"))
    }

    @Test
    fun firebaseEventCarriesItsParamsAndValue() {
        SayKitBridge.logFirebaseEvent("level_up", 2.5f, "{\"level\":3}")
        val event = FirebaseAnalytics.EVENTS.last { it.name == "level_up" }
        // One Bundle holds both values: level comes from the parsed JSON params, and the float
        // argument is stored under "value".
        assertEquals(3, event.params.getInt("level"))
        assertEquals(2.5f, event.params.getFloat("value"), 0f)
    }

    @Test
    fun firebaseUserPropertyIsSet() {
        SayKitBridge.setFirebaseUserProperty("tier", "gold")
        assertEquals("gold", FirebaseAnalytics.USER_PROPERTIES["tier"])
    }

    @Test
    fun facebookEventCarriesItsParamsAndValue() {
        // The start turns Facebook on after Done; an event logged before that is dropped.
        awaitOnMain("Facebook") { ExternalAnalytics.facebookInitialized }
        SayKitBridge.logFacebookEvent("level_up", 2.5f, "{\"level\":3}")
        val event = AppEventsLogger.EVENTS.last { it.name == "level_up" }
        // Facebook keeps the amount as valueToSum, a Double, so 2.5f is compared as 2.5; level
        // still comes from the JSON params.
        assertEquals(2.5, event.valueToSum!!, 0.0)
        assertEquals(3, event.parameters.getInt("level"))
    }

    @Test
    fun crashlyticsGetsTheLogAndTheParam() {
        SayKitBridge.logCrashlytics("boss fight")
        SayKitBridge.setCrashlyticsParam("stage", "boss")
        assertEquals("boss fight", FirebaseCrashlytics.LOG.last())
        assertEquals("boss", FirebaseCrashlytics.CUSTOM_KEYS["stage"])
    }

    @Test
    fun crashlyticsExceptionsCarryTheMessageAndTheGamesStackTrace() {
        SayKitBridge.logCrashlyticsException("no stack")
        assertEquals("no stack", FirebaseCrashlytics.EXCEPTIONS.last().message)

        SayKitBridge.logCrashlyticsException("null hero", """[{"class":"Game.Player","method":"Update","file":"Player.cs","line":42}]""")
        val reported = FirebaseCrashlytics.EXCEPTIONS.last()
        assertEquals("null hero", reported.message)
        assertEquals(listOf(StackTraceElement("Game.Player", "Update", "Player.cs", 42)), reported.stackTrace.toList())
    }

    @Test
    fun disabledLogsStopTheLogger() {
        // The cast gives access to enabled. The test forces it on first, so the wait below can
        // only pass if disableLogs switched it off.
        val logger = ServiceLocator.logger.value as AndroidLogger
        logger.enabled = true
        SayKitBridge.disableLogs()
        awaitOnMain("the logger off") { !logger.enabled }
    }
}
