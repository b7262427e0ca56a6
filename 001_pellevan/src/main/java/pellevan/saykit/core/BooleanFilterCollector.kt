package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

class BooleanFilterCollector(private val downstream: FlowCollector<Unit>) : FlowCollector<Any> {

    // Every Boolean value is passed on as Unit, whatever it is.
    override suspend fun emit(value: Any) {
        // A non-Boolean value throws ClassCastException here instead of being dropped.
        value as Boolean

        downstream.emit(Unit)
    }
}
