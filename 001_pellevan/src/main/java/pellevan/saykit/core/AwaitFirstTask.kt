/*
 * Suspends until the shared Boolean flow holds true, then returns that value.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

class AwaitFirstTask(private val flow: MutableStateFlow<Boolean>) {
    suspend fun run(): Boolean {
        return flow.first { it }
    }
}
