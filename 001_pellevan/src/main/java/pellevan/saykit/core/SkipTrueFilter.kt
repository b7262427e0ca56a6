/*
 * Passes only false values downstream; every true value is dropped.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

class SkipTrueFilter(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value) downstream.emit(value)
    }
}
