package pellevan.shared.manager

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

// Guards the cached advertising id shared with the manager implementation.
internal val mutex = Mutex()
/**
 * Null means no id is cached; clearAdvertisingId restores that state for every caller.
 */
@Volatile
internal var advertisingId: String? = null

internal fun AdvertisingIdManager(dependencies: AdvertisingIdManager.Dependencies): AdvertisingIdManager =
    AdvertisingIdManagerImpl(dependencies)

internal fun clearAdvertisingId() {
    advertisingId = null
}

interface AdvertisingIdManager {
    interface Dependencies {
        val context: Context
    }

    /**
     * The advertising id, loaded once and then served from the cache. A failed load gives "" and
     * is tried again on the next call.
     */
    suspend fun getOrLoad(): String
}

internal class AdvertisingIdManagerImpl(
    private val dependencies: AdvertisingIdManager.Dependencies
) : AdvertisingIdManager {
    override suspend fun getOrLoad(): String = mutex.withLock {
        advertisingId ?: withContext(Dispatchers.IO) {
            runCatching { AdvertisingIdClient.getAdvertisingIdInfo(dependencies.context).id }.getOrNull()
        }?.also { advertisingId = it } ?: ""
    }
}
