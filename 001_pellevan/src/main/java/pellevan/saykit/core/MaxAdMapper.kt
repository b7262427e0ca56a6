/*
 * Adapts a MaxAd collector to take ImpressionMaxAd values by forwarding each one's maxAd.
 */
package pellevan.saykit.core

import com.applovin.mediation.MaxAd
import kotlinx.coroutines.flow.FlowCollector

class MaxAdMapper(
    private val collector: FlowCollector<MaxAd>
) : FlowCollector<ImpressionMaxAd> {
    override suspend fun emit(value: ImpressionMaxAd) {
        collector.emit(value.maxAd)
    }
}
