/*
 * Passes on only ImpressionMaxAd values and silently drops every other value it receives.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

class InstanceFilterCollector(private val downstream: FlowCollector<ImpressionMaxAd>) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        if (value is ImpressionMaxAd) {
            downstream.emit(value)
        }
    }
}
