/*
 * Adapts a collector of MaxAd values so it accepts LoadedMaxAd values, forwarding each one's
 * maxAd.
 */
package pellevan.saykit.core

import com.applovin.mediation.MaxAd
import kotlinx.coroutines.flow.FlowCollector

internal class AdUnwrapCollector(private val collector: FlowCollector<MaxAd>) : FlowCollector<LoadedMaxAd> {
    override suspend fun emit(value: LoadedMaxAd) { collector.emit(value.maxAd) }
}
