/*
 * Filters a flow of any values, forwarding only LoadedMaxAd items to the wrapped collector.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

// Passes only LoadedMaxAd values downstream.
class LoadedMaxAdFilterCollector(private val downstream: FlowCollector<LoadedMaxAd>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is LoadedMaxAd) downstream.emit(value)
    }
}
