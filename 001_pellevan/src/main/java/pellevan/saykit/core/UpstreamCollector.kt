package pellevan.saykit.core

import com.applovin.mediation.MaxAd
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each impression to its MaxAd, through MaxAdMapper.
 */
class UpstreamCollector(downstream: FlowCollector<MaxAd>) :
    FlowCollector<ImpressionMaxAd> by MaxAdMapper(downstream)
