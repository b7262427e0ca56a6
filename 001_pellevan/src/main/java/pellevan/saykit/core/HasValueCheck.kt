package pellevan.saykit.core

import kotlin.coroutines.Continuation

/**
 * The predicate FlowUtils.firstValue hands to first(); it is built, as a suspend lambda is, with
 * a completion that it does not need.
 */
class HasValueCheck() : suspend (Any?) -> Boolean {
    constructor(completion: Continuation<*>?) : this()

    /**
     * Only null yields false, and any other value, zero included, yields true.
     */
    suspend fun check(value: Any?): Boolean = value != null

    override suspend fun invoke(value: Any?): Boolean = check(value)
}
