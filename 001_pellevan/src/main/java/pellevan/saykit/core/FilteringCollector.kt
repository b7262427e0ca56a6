/*
 * Forwards to the wrapped collector only values that are AdEvent, dropping every other value,
 * including null.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

internal class FilteringCollector(
    private val delegate: FlowCollector<AdEvent>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is AdEvent) {
            delegate.emit(value)
        }
    }
}
