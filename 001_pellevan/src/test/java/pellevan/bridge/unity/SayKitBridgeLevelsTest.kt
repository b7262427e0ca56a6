/*
 * Tracks levels, stages, extra levels, chunks and tutorial steps through SayKitBridge and reads
 * each event back from StubServer with fields. Most checks use the shared keys, so each expected
 * string lines up as param2, param3, extra, extra2, tag and context.
 */
package pellevan.bridge.unity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pellevan.saykit.core.AnalyticsState
import pellevan.saykit.core.SayKitTestStart
import pellevan.saykit.core.SayKitTestStart.fields
import pellevan.saykit.core.ServiceLocator

// Levels, stages, extra levels, chunks and the tutorial, as the game tracks them through the bridge;
// each event reaches the stand-in server with its values and the context given with the call.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.bridgelevelstest"])
class SayKitBridgeLevelsTest {
    private val keys = arrayOf("param2", "param3", "extra", "extra2", "tag", "context")

    @Before
    fun start() = SayKitTestStart.start()

    @Test
    fun levelStartedAndCompletedCarryTheLevelScoreAndExtras() {
        SayKitBridge.trackLevelStarted(3, 120, 2, "boss", "hard", "world2", "castle")
        SayKitBridge.trackLevelCompleted(3, 150, 2, "boss", " ", "world2", "castle gate")

        // level_started keeps "hard" in extra2. level_completed was given " " there and shows an
        // empty value, so a blank extra2 is sent empty. "castle gate" shows that context may
        // contain spaces.
        assertEquals("3 120 2 boss hard world2 castle", fields("level_started", "level", *keys))
        assertEquals("3 150 2 boss  world2 castle gate", fields("level_completed", "level", *keys))
    }

    @Test
    fun levelFailedCarriesItsScoreAndExtras() {
        SayKitBridge.trackLevelFailed(4, 30, 1, "spikes", "", "world3", "cave")
        // The failed level is read without the level key; score 30 and 1 fill param2 and param3.
        assertEquals("30 1 spikes  world3 cave", fields("level_failed", *keys))
    }

    @Test
    fun stageStartedAndCompletedCarryTheStageNumber() {
        SayKitBridge.trackLevelStageStarted(2, "bridge", "", "s", "stage two")
        SayKitBridge.trackLevelStageCompleted(40, 2, "bridge", "", "s", "stage two")
        // A stage start takes no score, so param2 reads 0 and stage 2 goes to param3. On
        // completion, the score 40 fills param2.
        assertEquals("0 2 bridge  s stage two", fields("level_stage_started", *keys))
        assertEquals("40 2 bridge  s stage two", fields("level_stage_completed", *keys))
    }

    @Test
    fun stageFailedCarriesItsScore() {
        SayKitBridge.trackLevelStageFailed(5, 3, "tower", "", "", "stage three")
        // With extra2 and tag both empty, three spaces separate tower from the context.
        assertEquals("5 3 tower   stage three", fields("level_stage_failed", *keys))
    }

    @Test
    fun extraLevelStartedAndCompletedCarryTheirTag() {
        SayKitBridge.trackLevelExtraStarted(1, "bonus", "", "daily", "extra")
        SayKitBridge.trackLevelExtraCompleted(70, 1, "bonus", "", "daily", "extra")
        // As with stages, the extra-level start passes no score and param2 reads 0.
        assertEquals("0 1 bonus  daily extra", fields("level_extra_started", *keys))
        assertEquals("70 1 bonus  daily extra", fields("level_extra_completed", *keys))
    }

    @Test
    fun extraLevelFailedCarriesItsScore() {
        SayKitBridge.trackLevelExtraFailed(9, 2, "bonus", "", "weekly", "extra failed")
        assertEquals("9 2 bonus  weekly extra failed", fields("level_extra_failed", *keys))
    }

    @Test
    fun chunkCompletedCarriesItsNumberNameAndDuration() {
        SayKitBridge.trackChunkStarted("forest", 4, "{}", "t1", "woods")
        // chunk_completed gets no name or number of its own. It reuses 4 and forest from the
        // started chunk, and param2 holds the whole seconds between the two calls. After about 2.1
        // s, the range 1..3 allows for rounding and slow runs.
        Thread.sleep(2100)
        SayKitBridge.trackChunkCompleted("", "", "woods")

        assertEquals("4 forest t1 woods", fields("chunk_started", "param1", "extra", "tag", "context"))
        assertEquals("4 forest", fields("chunk_completed", "param1", "extra"))
        val seconds = SayKitTestStart.event("chunk_completed")["param2"].asLong
        assertTrue("duration $seconds", seconds in 1..3)
    }

    @Test
    fun chunkFailedNamesTheChunk() {
        SayKitBridge.trackChunkStarted("swamp", 5, "", "", "")
        SayKitBridge.trackChunkFailed("{\"hp\":0}", "t2", "mud")
        // chunk_failed likewise names the last started chunk, 5 and swamp, in param1 and extra.
        assertEquals("5 swamp {\"hp\":0} t2 mud", fields("chunk_failed", "param1", "extra", "extra2", "tag", "context"))
    }

    @Test
    fun tutorialStepsCountDistinctSteps() {
        SayKitBridge.trackTutorialStep("intro", "move", "tutorial")
        // param1 counts distinct steps, so the first step reads 1.
        assertEquals("1 intro move tutorial", fields("tutorial_step", "param1", "extra", "extra2", "context"))
    }

    @Test
    fun tutorialCompletedIsSent() {
        SayKitBridge.trackTutorialCompleted("tutorial end")
        assertEquals("tutorial end", fields("tutorial_completed", "context"))
    }

    @Test
    fun anOverriddenLevelGoesWithLaterEvents() {
        SayKitBridge.overrideTrackLevel(9)
        // The override reaches storage on the main thread. Once analyticLevel is 9, the screen
        // event, which passes no level, carries level 9.
        SayKitTestStart.awaitOnMain("the level") { (ServiceLocator.storage.value as AnalyticsState).analyticLevel == 9 }
        SayKitBridge.trackScreen("after_override", "")
        assertEquals("9", fields("screen", "level"))
    }
}
