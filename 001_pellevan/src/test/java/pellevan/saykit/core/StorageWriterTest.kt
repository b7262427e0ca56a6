package pellevan.saykit.core

import android.app.Activity
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pellevan.shared.util.initSharedModule

@RunWith(RobolectricTestRunner::class)
class StorageWriterTest {
    @Test
    fun premiumIdsAndRateAppFlagReachTheStorageFile() = runBlocking {
        initSharedModule(Robolectric.buildActivity(Activity::class.java).get())
        ServiceLocator.application = RuntimeEnvironment.getApplication()
        val storage = ServiceLocator.storage.value as AnalyticsState
        // Premium is set as enablePremium sets it, the device id as DeviceIdProvider caches it.
        storage.setConsent(true)
        storage.setCachedAdvertisingId("device-1")
        PlayerIdSourceImpl().set("player-7")
        synchronized(StorageState.lock) { StorageState.rateAppPopupWasShowed = true }

        StorageWriter.INSTANCE.emit(Unit)

        val written = Gson().fromJson(FileTextUtils.readTextOrNull(StorageState.file), StorageData::class.java)
        assertTrue(written.isPremium)
        assertEquals("device-1", written.idfv)
        assertEquals("player-7", written.playerId)
        assertTrue(written.rateAppPopupWasShowed)
    }
}
