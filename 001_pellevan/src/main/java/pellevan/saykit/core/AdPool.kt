/*
 * Base for the interstitial waterfall as its Java MAX listener sees it. It holds the ready ads,
 * the last selection reason, and the loading and bidding flags as plain fields. The companion's
 * static functions cast the pool to InterstitialLoader to read its floors, index and priorities,
 * or to load the next ad. Every such accessor assumes the pool is an InterstitialLoader; any other
 * subclass fails with ClassCastException.
 */
package pellevan.saykit.core

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The interstitial waterfall (InterstitialLoader) as its MAX listener sees it: the state the
 * listener updates, and static accessors for the rest of the waterfall's state.
 */
internal abstract class AdPool(@JvmField val context: RootComponents) : InterstitialWaterfallDependencies {
    /**
     * The map keeps insertion order. getReadyAds hands out this same map typed as read-only, not a
     * copy.
     */
    @JvmField val readyAds = linkedMapOf<String, AdInfo>()
    @JvmField var lastSelectionReason: ConflictResolution? = null
    /**
     * Plain field set with no lock. clearLoading resets it from the listener side.
     */
    @JvmField var loading = false
    @JvmField var biddingReady = false

    abstract val events: MutableSharedFlow<Any>

    abstract suspend fun load()

    abstract fun createAdInfo(ad: MaxAd): AdInfo

    abstract fun removeInvalidAds()

    // Sends an event of a MAX listener; the Java listener calls this instead of trySend.
    fun send(channel: SendChannel<Any>, event: AdEvent) {
        // trySend never suspends. If the channel is closed or full, the event is dropped and the
        // result is ignored.
        channel.trySend(event)
    }

    companion object {
        private val AdPool.waterfall get() = this as InterstitialLoader

        @JvmStatic
        fun getCurrentFloor(pool: AdPool): Float? = pool.waterfall.currentFloor

        @JvmStatic
        fun getFloorIndex(pool: AdPool): Int? = pool.waterfall.floorIndex

        @JvmStatic
        fun getPriorities(pool: AdPool): List<Float>? = pool.waterfall.priorities

        @JvmStatic
        fun getReadyAds(pool: AdPool): Map<String, AdInfo> = pool.readyAds

        @JvmStatic
        fun getFloors(pool: AdPool): List<Float>? = pool.waterfall.floors

        @JvmStatic
        fun getIndex(pool: AdPool): Int = pool.waterfall.currentIndex

        /**
         * Writes the waterfall's currentIndex directly, with no range check.
         */
        @JvmStatic
        fun setIndex(pool: AdPool, index: Int) {
            pool.waterfall.currentIndex = index
        }

        @JvmStatic
        fun clearLoading(pool: AdPool) {
            pool.loading = false
        }

        @JvmStatic
        fun triggerLoadNext(pool: AdPool) = pool.waterfall.loadNext()

        @JvmStatic
        fun handleReloadFailedStatic(pool: AdPool, scope: ProducerScope<Any>, error: MaxError, adInfo: AdInfo) =
            pool.waterfall.onAdReloadFailed(scope, error, adInfo)

        @JvmStatic
        fun buildRequestJson(pool: AdPool, adUnitId: String?, floor: Float?, priorities: List<Float>?): String =
            pool.waterfall.buildRequestJson(adUnitId, floor, priorities)
    }
}
