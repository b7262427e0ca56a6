package pellevan.saykit.core

import kotlin.coroutines.Continuation

/**
 * The condition the start waits on: true once no consent popup is open. The continuation it is
 * built with is not used.
 */
class GdprClosedCondition(completion: Continuation<*>?) : suspend (Boolean) -> Boolean {
    override suspend fun invoke(isOpen: Boolean): Boolean = !isOpen
}
