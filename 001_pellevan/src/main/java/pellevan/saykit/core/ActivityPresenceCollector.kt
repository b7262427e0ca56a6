/*
 * Turns a stream of nullable activities into a stream of booleans that is true whenever an
 * activity is present.
 */
package pellevan.saykit.core

import android.app.Activity

import kotlinx.coroutines.flow.FlowCollector

class ActivityPresenceCollector(private val collector: FlowCollector<Boolean>): FlowCollector<Activity?> {
    override suspend fun emit(value: Activity?) {
        return collector.emit(value != null)
    }
}
