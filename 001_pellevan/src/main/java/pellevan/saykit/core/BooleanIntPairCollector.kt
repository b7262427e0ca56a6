/*
 * Wraps a pair collector so each Int is sent on with whether it is positive, e.g. 0 gives (false,
 * 0).
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

internal class BooleanIntPairCollector(
    val delegate: FlowCollector<Pair<Boolean, Int>>,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val pair = (value > 0) to value
        this.delegate.emit(pair)
    }
}
