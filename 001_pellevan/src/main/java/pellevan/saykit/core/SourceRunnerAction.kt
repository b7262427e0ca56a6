/*
 * Wraps a task as a coroutine action that returns its awaited result.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

fun SourceRunnerAction(source: AwaitableTask): suspend CoroutineScope.() -> Any? = {
    source.await()
}
