package pellevan.shared.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.ensureActive

/**
 * Cancels the jobs running in the scope but keeps the scope itself usable for new launches.
 */
fun CoroutineScope.clear() {
    coroutineContext.cancelChildren()
}

/**
 * Throws CancellationException when the scope's job was cancelled.
 */
fun CoroutineScope.checkIsActive() {
    ensureActive()
}
