/*
 * Wraps each incoming MaxAd, null included, in a MaxAdHolder and emits it to the downstream
 * collector.
 */
package pellevan.saykit.core

import com.applovin.mediation.MaxAd
import kotlinx.coroutines.flow.FlowCollector

internal class AdEventCollector(private val downstream: FlowCollector<MaxAdHolder>) : FlowCollector<MaxAd?> {
    override suspend fun emit(ad: MaxAd?) {
        downstream.emit(MaxAdHolder(ad))
    }
}
