package pellevan.saykit.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pellevan.shared.util.SharedModuleKt;

// StorageState reads its file once per class loader; the extra instrumented package, named for
// this class alone, gives it a sandbox of its own, so the read below is a fresh start.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pellevan.storagestatetest")
public class StorageStateTest {
    @Test
    public void premiumIdsAndRateAppFlagSurviveARestart() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        SharedModuleKt.initSharedModule(activity);
        // The file as the previous run's StorageWriter left it.
        StorageData previousRun = new StorageData();
        previousRun.setPremium(true);
        previousRun.setIdfv("device-1");
        previousRun.setPlayerId("player-7");
        previousRun.setRateAppPopupWasShowed(true);
        new FileTextUtils().writeText(new File(activity.getFilesDir(), "saykit/storage.json"), new Gson().toJson(previousRun));

        assertTrue(StorageState.isPremium);
        assertEquals("device-1", StorageState.cachedDeviceId);
        assertEquals("player-7", new PlayerIdSourceImpl().getPlayerId());
        assertTrue(StorageState.rateAppPopupWasShowed);
    }
}
