package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The adapter that hands a flow's ad events on to a collector: FilteringCollector. */
internal typealias FlowCollectorAdapter = FilteringCollector

internal suspend fun Flow<AdEvent>.collectFlow(collector: FlowCollector<AdEvent>) {
    // Suspends until this flow completes, passing every element through the adapter.
    collect(FlowCollectorAdapter(collector))
}
