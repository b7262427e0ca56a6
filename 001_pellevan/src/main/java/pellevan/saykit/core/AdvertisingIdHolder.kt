/*
 * Keeps the advertising ID in memory, starting from the value saved in the analytics state, or an
 * empty string if none is saved. loadAdvertisingId fetches a value from the manager and writes it
 * to both the stored state and the cached field.
 */
package pellevan.saykit.core

import pellevan.shared.manager.AdvertisingIdManager

class AdvertisingIdHolder(
    delegate: RootComponents,
) : AdvertisingIdHolderDependencies,
    AdvertisingIdProvider,
    AdvertisingIdAccess {

    private val delegate: AdvertisingIdHolderDependencies = delegate

    override fun getLogger() = delegate.logger

    override fun getConsentStorage() = delegate.consentStorage

    override fun getAdvertisingIdManager(): AdvertisingIdManager = delegate.advertisingIdManager

    /**
     * This must come after delegate, since reading consentStorage goes through it; it also needs
     * consentStorage to be an AnalyticsState, or the cast throws.
     */
    private var advertisingId = (consentStorage as AnalyticsState).advertisingId.orEmpty()

    fun getAdvertisingId(): String = advertisingId

    suspend fun loadAdvertisingId() {
        val value = advertisingIdManager.getOrLoad()

        logger.debug("[AdvertisingId] value=$value")

        (consentStorage as AnalyticsState).advertisingId = value

        advertisingId = value
    }
}
