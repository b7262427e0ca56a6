@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Holds the state of a suspended emit call on the owner; invokeSuspend stores the result and calls
 * emit again with this continuation.
 */
internal class MapEmitContinuation(
    private val owner: AdMappingCollector,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    @JvmField
    var labell = 0
    var value: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        value = result
        // Flags a resumed call so that emit() picks this continuation up again
        labell = labell or Int.MIN_VALUE
        return owner.emit(null, this)
    }
}
