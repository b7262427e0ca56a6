/*
 * Collects the flow, handing values to a ForwardingCollector that wraps the caller's collector.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FlowCollectJob(private val flow: Flow<Any?>) {
    suspend fun run(collector: FlowCollector<Any?>) {
        flow.collect(ForwardingCollector(collector))
    }
}
