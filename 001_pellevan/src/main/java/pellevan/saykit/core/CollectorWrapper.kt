package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes only impressions on, through InstanceFilterCollector, as CollectorWrapperFlow does.
 */
class CollectorWrapper(downstream: FlowCollector<ImpressionMaxAd>) :
    FlowCollector<Any> by InstanceFilterCollector(downstream)
