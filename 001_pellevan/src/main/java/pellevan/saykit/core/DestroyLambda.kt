/*
 * Wraps AdHandle destruction as a suspend lambda; the scope is unused.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

class DestroyLambda(private val target: AdHandle) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        target.destroy()
    }
}
