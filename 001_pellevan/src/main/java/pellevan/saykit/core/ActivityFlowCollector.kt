/*
 * Maps activity events onto a target collector: an available event forwards its activity, and
 * every other event emits null.
 */
package pellevan.saykit.core

import android.app.Activity
import kotlinx.coroutines.flow.FlowCollector

class ActivityFlowCollector(
    val target: FlowCollector<Activity?>
) : FlowCollector<ActivityEvent> {
    override suspend fun emit(value: ActivityEvent) {
        return when (value) {
            is ActivityAvailable -> target.emit(value.activity)
            else -> target.emit(null)
        }
    }
}
