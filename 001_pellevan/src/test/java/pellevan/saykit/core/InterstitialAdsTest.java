package pellevan.saykit.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.activity.ComponentActivity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pellevan.saykit.SayKit;
import pellevan.saykit.SayKitConfig;
import pellevan.stubserver.StubServer;

// Interstitials through AdsManager, with the MAX stand-in and the stand-in server; the config adds
// a placement that is off, and its default group allows one show per minute.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pellevan.saykit.core")
public class InterstitialAdsTest {
    private final List<String> seen = new ArrayList<>();

    @Before
    public void startAds() throws Exception {
        JsonObject config = JsonParser.parseString(new String(Files.readAllBytes(new File("../stubs/data/config.json").toPath()))).getAsJsonObject();
        JsonObject off = new JsonObject();
        off.addProperty("place", "menu");
        off.addProperty("type", "interstitial");
        off.addProperty("status", "off");
        off.addProperty("group", "default");
        config.getAsJsonArray("ads_places").add(off);
        int port = StubServer.start(0, new File("../stubs/data"), Files.createTempDirectory("events").toFile());
        StubServer.setData("config.json", config.toString());
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        if (info.metaData == null) info.metaData = new Bundle();
        info.metaData.putString("pellevan.saykit.serverUrl", "http://127.0.0.1:" + port);

        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        SayKit.initSharedModule(activity);
        SayKit.attachActivity(activity);
        SayKit.initIfNeeded(new SayKitConfig(), null);
        SayKit.Callbacks.setInterstitialDisplayedCallback(placement -> seen.add("displayed " + placement));
        SayKit.Callbacks.setInterstitialRevenuePaidCallback(json -> seen.add("revenue " + json));
        SayKit.Callbacks.setAdShownCallback((type, time, network, creativeId) -> seen.add("shown " + type + " " + network));
        await(() -> SayKit.isInterstitialAvailable("level_end"));
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void aShownInterstitialReportsItsCallbacksAndImpression() {
        assertTrue(SayKit.showInterstitial("level_end", () -> seen.add("closed")));
        await(() -> seen.contains("closed") && seen.size() == 4);

        assertTrue(seen.contains("displayed level_end"));
        JsonObject revenue = seen.stream().filter(s -> s.startsWith("revenue ")).findFirst()
                .map(s -> JsonParser.parseString(s.substring(8)).getAsJsonObject()).get();
        assertEquals("stub-interstitial", revenue.get("ID").getAsString());
        assertTrue(revenue.get("Amount").getAsDouble() > 0);
        assertTrue(seen.stream().anyMatch(s -> s.startsWith("shown Interstitial ")));
        await(() -> StubServer.events().stream().anyMatch(e -> e.toString().contains("interstitial_imp") && e.toString().contains("level_end")));
    }

    @Test
    public void premiumOffPlacementAndCappedGroupGetNoInterstitial() {
        SayKit.enablePremium();
        assertFalse(SayKit.showInterstitial("level_end", null));
        SayKit.disablePremium();

        assertFalse(SayKit.showInterstitial("menu", null));

        assertTrue(SayKit.showInterstitial("level_end", null));
        await(() -> AdsManager.INSTANCE.getCurrentAdFormat() == AdFormat.None && !AdsManager.INSTANCE.getLastShownPlacement().isEmpty());
        // The default group allows no more shows in its 60 s window.
        assertFalse(SayKit.isInterstitialAvailable("level_end"));
    }

    @Test
    public void availabilityFollowsTheLoader() {
        assertTrue(AdsManager.INSTANCE.isInterstitialReady());
        com.applovin.mediation.ads.MaxInterstitialAd.nextLoadFails = true;
        assertTrue(SayKit.showInterstitial("level_end", null));
        // The shown ad is spent and the next load fails: nothing is available.
        await(() -> !AdsManager.INSTANCE.isInterstitialReady());
    }

    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
