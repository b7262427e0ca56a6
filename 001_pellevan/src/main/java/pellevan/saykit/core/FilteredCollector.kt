package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes every value but null on to the downstream collector.
 */
class FilteredCollector(private val downstream: FlowCollector<Any>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value != null) downstream.emit(value)
    }
}
