/*
 * Collects ad events by routing them through a FilteringCollector that wraps the caller's
 * collector.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun Flow<AdEvent>.collectFlow(collector: FlowCollector<AdEvent>) {
    collect(FilteringCollector(collector))
}
