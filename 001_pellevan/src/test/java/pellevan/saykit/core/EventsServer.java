package pellevan.saykit.core;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import pellevan.shared.util.SharedModuleKt;
import pellevan.stubserver.StubServer;

/** Starts the stand-in server and points the app's meta-data setting at it before the container builds. */
final class EventsServer {
    static final String EVENTS_URL = "https://track.events.example/events/demo-app-key";

    static void start() throws Exception {
        int port = StubServer.start(0, new File("../stubs/data"), new File("target/test-events"));
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("pellevan.saykit.serverUrl", "http://127.0.0.1:" + port);
        SharedModuleKt.initSharedModule(activity);
        ServiceLocator.setApplication(activity.getApplication());
    }

    /** What the init chain does once it knows the app key. */
    static void setEndpoint() {
        ServiceLocator.eventSender.getValue().getTransport().setEndpoint(EVENTS_URL);
    }

    /** The events of this name the server received, waiting up to 15 s for the first. */
    static List<JsonObject> await(String name) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            List<JsonObject> found = received(name);
            if (!found.isEmpty()) {
                return found;
            }
            Thread.sleep(100);
        }
        fail("the server received no " + name);
        return null;
    }

    static List<JsonObject> received(String name) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject event : StubServer.events()) {
            if (event.get("event").getAsString().equals(name)) {
                found.add(event);
            }
        }
        return found;
    }
}
