@file:Suppress("IMPLICIT_NOTHING_RETURN_TYPE")

package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

/**
 * Forwards the events of the rewarded pre-bidding loader into the rewarded
 * loader's shared flow.
 */
internal class FlowForwarder(private val loader: RewardedLoader) {
    /**
     * The cast runs on every access and throws if the pre-bidding loader is another type.
     */
    val source get() = (loader.services.preBiddingLoader as RewardedPreBiddingLoader).events
    val dest get() = loader.adEvents
    suspend fun CoroutineScope.forward() = source.collect(ForwardingCollector(dest))
}
