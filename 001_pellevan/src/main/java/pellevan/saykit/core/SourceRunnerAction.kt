package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

/** Suspends until the task has its result and returns it. */
private suspend fun AwaitableTask.awaitResult(): Any? = await()

/**
 * Returns the awaited value as the block's result; the scope is unused.
 */
fun SourceRunnerAction(source: AwaitableTask): suspend CoroutineScope.() -> Any? = {
    source.awaitResult()
}
