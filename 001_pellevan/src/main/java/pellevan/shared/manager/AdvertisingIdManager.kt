package pellevan.shared.manager

import kotlinx.coroutines.sync.Mutex

// Guards the cached advertising id shared with the manager implementation.
internal val mutex = Mutex()
/**
 * Null means no id is cached; clearAdvertisingId restores that state for every caller.
 */
internal var advertisingId: String? = null

internal fun AdvertisingIdManager(dependencies: AdvertisingIdManager.Dependencies): AdvertisingIdManager =
    AdvertisingIdManagerImpl(dependencies)

internal fun clearAdvertisingId() {
    advertisingId = null
}
