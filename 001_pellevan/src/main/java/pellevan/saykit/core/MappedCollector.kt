package pellevan.saykit.core

import com.applovin.mediation.MaxAd
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each loaded ad to its MaxAd, through AdUnwrapCollector.
 */
internal class MappedCollector(downstream: FlowCollector<MaxAd>) :
    FlowCollector<LoadedMaxAd> by AdUnwrapCollector(downstream)
