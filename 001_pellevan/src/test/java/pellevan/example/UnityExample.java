/*
 * Runs as a standalone program. main runs the test class under JUnit, which brings up Robolectric,
 * then prints each failure's trace and exits with 0 on success and 1 otherwise. The single test
 * has five steps: start the stub server on a free port, point the app's serverUrl meta-data at it,
 * set up SayKitBridgeActivity, install a printing callback and initialize the SDK. It then polls
 * the main looper until the SDK reports initialized or 30 seconds pass. Finally it prints a few
 * runtime values, tracks a level start, waits up to 10 seconds for that event to reach the server
 * and stops the server.
 */
package pellevan.example;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import pellevan.bridge.unity.SayKitBridge;
import pellevan.bridge.unity.SayKitBridgeActivity;
import pellevan.bridge.unity.SayKitBridgeCallback;
import pellevan.stubserver.StubServer;

/**
 * Plays Unity's part: runs the stand-in server, launches SayKitBridgeActivity, hands the bridge a
 * callback that prints each event, starts the SDK and makes a few calls. Android runs under
 * Robolectric, so main hands this class to JUnit's runner.
 * Run it with: mvn -B -q test-compile exec:exec -pl 001_pellevan -am
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(UnityExample.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // The exit status lets a build script tell a successful run from a failed one.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        // Port 0 asks for any free port, and the one actually bound is returned and used in the
        // server URL below.
        int port = StubServer.start(0, new File("../stubs/data"), new File("target"));
        System.out.println("Stand-in server on port " + port);
        // The app reads its meta-data from the package manager's copy of the manifest.
        Application app = RuntimeEnvironment.getApplication();
        // The meta-data must be edited in the package manager's package info, and before the
        // activity and SDK start, or the app reads the default server URL.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("pellevan.saykit.serverUrl", "http://127.0.0.1:" + port);

        // setup takes the activity through create, start and resume, so the bridge has a running
        // activity before init.
        Robolectric.buildActivity(SayKitBridgeActivity.class).setup();
        // The callback is set before initIfNeeded so that the first init state changes are printed
        // too.
        SayKitBridge.setCallback(new PrintingCallback());
        SayKitBridge.initIfNeeded("{\"disableAutoBanner\":true}", "example");

        long deadline = System.currentTimeMillis() + 30_000;
        // Under Robolectric, main-thread work runs only when the looper is idled. The loop
        // advances it 100 ms at a time and sleeps 50 ms of real time for background threads, and
        // it gives up after 30 seconds even if init never finishes.
        while (!SayKitBridge.isInitialized() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        System.out.println("isInitialized: " + SayKitBridge.isInitialized());
        System.out.println("getRuntimeInfo: " + SayKitBridge.getRuntimeInfo());
        System.out.println("getAppVersionFullName: " + SayKitBridge.getAppVersionFullName());
        System.out.println("getSdkVersionName: " + SayKitBridge.getSdkVersionName());
        SayKitBridge.trackLevelStarted(1, 0, 1, "", "", "", "level 1");
        System.out.println("trackLevelStarted sent; getSessionId: " + SayKitBridge.getSessionId());
        System.out.println("isInterstitialAvailable(\"start\"): " + SayKitBridge.isInterstitialAvailable("start"));
        // Events go out in batches on a real-time timer: wait, bounded, for the level's to arrive.
        deadline = System.currentTimeMillis() + 10_000;
        // Looks for a level_started event among those received; the loop ends at the first one or
        // after 10 seconds.
        while (StubServer.events().stream().noneMatch(event -> event.get("event").getAsString().equals("level_started"))
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        System.out.println("Events the server received: " + StubServer.events().size());
        StubServer.stop();
    }

    /** Prints every event the SDK sends to the game. */
    static final class PrintingCallback implements SayKitBridgeCallback {
        @Override public void onAdShown(String adType, String placement, String adProvider, String adUnitId) {
            System.out.println("onAdShown " + adType + " " + placement + " " + adProvider + " " + adUnitId);
        }
        @Override public void onInAppProductChecked(String product) { System.out.println("onInAppProductChecked " + product); }
        @Override public void onInitStateChanged(int number, float progress) {
            System.out.println("onInitStateChanged " + number + " " + progress);
        }
        @Override public void onInterstitialClosed() { System.out.println("onInterstitialClosed"); }
        @Override public void onLocalizationsUpdated(String json) { System.out.println("onLocalizationsUpdated " + json); }
        @Override public void onNotificationTokenReceived(String token) { System.out.println("onNotificationTokenReceived " + token); }
        @Override public void onRemoteConfigUpdated(String path) { System.out.println("onRemoteConfigUpdated " + path); }
        @Override public void onRewardedClosed(boolean isCompleted) { System.out.println("onRewardedClosed " + isCompleted); }
        @Override public void onSayCatalogueShown(String placement) { System.out.println("onSayCatalogueShown " + placement); }
        @Override public void onAdDisplayed(String adType, String placement) { System.out.println("onAdDisplayed " + adType + " " + placement); }
        @Override public void onAdRevenuePaid(String adType, String json) { System.out.println("onAdRevenuePaid " + adType + " " + json); }
    }
}
