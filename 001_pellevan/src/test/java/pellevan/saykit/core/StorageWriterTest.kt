package pellevan.saykit.core

import android.app.Activity
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pellevan.shared.util.initSharedModule

// The file is written by the writer that the container starts with the storage, as in the app.
// StorageState and the container live as long as the sandbox, so this class has one of its own:
// another test's values and writes don't reach this file, and these don't reach the other tests.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.storagewritertest"])
class StorageWriterTest {
    @Test
    fun premiumIdsAndRateAppFlagReachTheStorageFile() {
        initSharedModule(Robolectric.buildActivity(Activity::class.java).get())
        ServiceLocator.application = RuntimeEnvironment.getApplication()
        val storage = ServiceLocator.storage.value as AnalyticsState
        // The writer starts on a background thread; in the app it listens long before the game calls.
        ServicesTestSupport.await { StorageState.changes.subscriptionCount.value.takeIf { it > 0 } }
        // Premium is set as enablePremium sets it, the device id as DeviceIdProvider caches it, the
        // player id as setPlayerId and the flag as showRateAppPopup set them.
        storage.setPremium(true)
        storage.setCachedDeviceId("device-1")
        PlayerIdSourceImpl().set("player-7")
        synchronized(StorageState.lock) {
            StorageState.rateAppPopupWasShowed = true
            StorageState.changes.tryEmit(Unit)
        }

        // The flag is the last change, so the write that holds it holds the others too.
        val written = ServicesTestSupport.await {
            runCatching { Gson().fromJson(FileTextUtils().readTextOrNull(StorageState.file), StorageData::class.java) }
                .getOrNull()?.takeIf { it.rateAppPopupWasShowed }
        }
        assertTrue(written.isPremium)
        assertEquals("device-1", written.idfv)
        assertEquals("player-7", written.playerId)
    }
}
