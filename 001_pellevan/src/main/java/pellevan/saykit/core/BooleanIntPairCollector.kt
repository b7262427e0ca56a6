package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST", "USELESS_CAST")
internal class BooleanIntPairCollector(
    val delegate: FlowCollector<Pair<Boolean, Int>>,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val intValue: Int
        val pair: Pair<Boolean, Int>
        intValue = value
        // Only positive values give true: 3 becomes (true, 3), while 0 and -5 give false.
        pair = (intValue > 0) to intValue
        this.delegate.emit(pair)
    }
}
