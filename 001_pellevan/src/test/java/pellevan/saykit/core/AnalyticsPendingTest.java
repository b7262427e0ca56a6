/*
 * Checks that an event tracked before the analytics endpoint is known is held rather than dropped.
 * EventsServer receives the events. Once setEndpoint is called, the held event must be delivered
 * with its extra intact.
 */
package pellevan.saykit.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pellevan.saykit.SayKit;

// A sandbox of its own, so the container starts here without an events URL.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pellevan.bridge")
public class AnalyticsPendingTest {
    @Test
    public void anEventGivenBeforeTheEndpointIsDeliveredOnceItIsKnown() throws Exception {
        EventsServer.start();
        SayKit.trackEvent("early", 1L, 0L, 0L, 0L, "before", null, null);
        // 1.5 seconds with nothing received shows the event is held while there is no endpoint.
        Thread.sleep(1500);
        assertTrue(EventsServer.received("early").isEmpty());

        EventsServer.setEndpoint();

        assertEquals("before", EventsServer.await("early").get(0).get("extra").getAsString());
    }
}
