package pellevan.saykit.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pellevan.saykit.SayKit;
import pellevan.stubserver.StubServer;

// The container lives as long as the sandbox: the package below gives this class one of its own.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pellevan.saykit")
public class AnalyticsTrackTest {
    private static boolean started;

    @Before
    public void startServer() throws Exception {
        if (!started) {
            EventsServer.start();
            EventsServer.setEndpoint();
            started = true;
        }
    }

    @Test
    public void levelStartedCarriesItsNumberScoreAndExtras() throws Exception {
        SayKit.trackLevelStarted(7, 120L, 3, "boss", "hard", "world2");

        JsonObject event = EventsServer.await("level_started").get(0);
        assertEquals(7, event.get("level").getAsInt());
        assertEquals(0, event.get("param1").getAsLong());
        assertEquals(120, event.get("param2").getAsLong());
        assertEquals(3, event.get("param3").getAsLong());
        assertEquals("boss", event.get("extra").getAsString());
        assertEquals("hard", event.get("extra2").getAsString());
        assertEquals("world2", event.get("tag").getAsString());
    }

    @Test
    public void softIncomeRaisesTheBalanceLaterEventsCarry() throws Exception {
        SayKit.trackSoftIncome(50L, 200L, "shop", "daily");
        SayKit.trackEvent("after_income", 0L, 0L, 0L, 0L, null, null, null);

        JsonObject income = EventsServer.await("soft_income").get(0);
        assertEquals(50, income.get("param1").getAsLong());
        assertEquals(200, income.get("param2").getAsLong());
        assertEquals("shop", income.get("extra").getAsString());
        assertEquals(250, EventsServer.await("after_income").get(0).get("scurrency").getAsLong());
    }

    @Test
    public void chunkCompletedCarriesItsNumberNameAndDuration() throws Exception {
        PlayingTimeTracker playingTime = ServiceLocator.playingTimeTracker.getValue();
        playingTime.setEnabled(true);
        Thread.sleep(1100);
        SayKit.trackChunkStarted("forest", 4, "{}", "t1");
        Thread.sleep(2100);
        SayKit.trackChunkCompleted((String) null, null);

        JsonObject started = EventsServer.await("chunk_started").get(0);
        assertEquals(4, started.get("param1").getAsLong());
        assertEquals("forest", started.get("extra").getAsString());
        JsonObject completed = EventsServer.await("chunk_completed").get(0);
        assertEquals(4, completed.get("param1").getAsLong());
        assertEquals("forest", completed.get("extra").getAsString());
        long seconds = completed.get("param2").getAsLong();
        assertTrue("duration " + seconds, seconds >= 1 && seconds <= 3);
    }

    @Test
    public void anEventTheServerRefusedIsSentAgain() throws Exception {
        // Once this one is in, the queue is empty, so the refused post is the one below.
        SayKit.trackEvent("queue_drained", 0L, 0L, 0L, 0L, null, null, null);
        EventsServer.await("queue_drained");
        StubServer.refuseNextEventPosts(1);
        SayKit.trackEvent("refused_once", 5L, 0L, 0L, 0L, null, null, null);

        assertEquals(5, EventsServer.await("refused_once").get(0).get("param1").getAsLong());
        assertEquals(1, EventsServer.received("refused_once").size());
    }
}
