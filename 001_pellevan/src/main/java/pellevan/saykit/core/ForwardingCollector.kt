package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands every value on to the downstream collector unchanged.
 */
class ForwardingCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit(value)
    }
}
