package pellevan.saykit.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import kotlin.Unit;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import pellevan.saykit.SayKit;
import pellevan.stubserver.StubServer;

// Interstitials through AdsManager, with the MAX stand-in and the stand-in server; the config adds
// a placement that is off, and the live updates hold the group back for 90 s after a show.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pellevan.interstitialadstest")
public class InterstitialAdsTest {
    @Before
    public void startAds() {
        SayKitTestStart.INSTANCE.start("{}", () -> liveCapsArrived() && SayKit.isInterstitialAvailable("level_end"), config -> {
            // The live updates' skip timers: none after a start, 90 s after an interstitial.
            JsonObject ping = JsonParser.parseString(FilesKt.readText(new File("../stubs/data/ping.json"), Charsets.UTF_8)).getAsJsonObject();
            ping.getAsJsonObject("banner").add("timers", JsonParser.parseString("[0, 0, 90, 0]"));
            StubServer.setData("ping.json", ping.toString());
            JsonObject off = new JsonObject();
            off.addProperty("place", "menu");
            off.addProperty("type", "interstitial");
            off.addProperty("status", "off");
            off.addProperty("group", "default");
            config.getAsJsonArray("ads_places").add(off);
            return Unit.INSTANCE;
        });
    }

    @Test
    public void premiumOffPlacementCappedGroupAndTheLoaderDecideTheShow() {
        SayKit.enablePremium();
        await(SayKit::isPremium);
        assertFalse(SayKit.showInterstitial("level_end", null));
        SayKit.disablePremium();
        await(() -> !SayKit.isPremium());

        assertFalse(SayKit.showInterstitial("menu", null));

        assertTrue(AdsManager.INSTANCE.isInterstitialReady());
        com.applovin.mediation.ads.MaxInterstitialAd.nextLoadFails = true;
        assertTrue(SayKit.showInterstitial("level_end", null));
        await(() -> AdsManager.INSTANCE.getCurrentAdFormat() == AdFormat.None && !AdsManager.INSTANCE.getLastShownPlacement().isEmpty());
        // The live updates hold the group back for 90 s after an interstitial.
        assertFalse(SayKit.isInterstitialAvailable("level_end"));
        // The shown ad is spent and the next load fails: nothing is ready.
        await(() -> !AdsManager.INSTANCE.isInterstitialReady());
    }

    private static boolean liveCapsArrived() {
        Integer afterInterstitial = ServiceLocator.liveUpdatesManager.getValue().getFrequencyCaps().getSkipAfterInterstitial();
        return afterInterstitial != null && afterInterstitial == 90;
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
