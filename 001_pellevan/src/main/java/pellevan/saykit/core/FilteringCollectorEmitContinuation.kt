/*
 * Resumes a suspended FilteringCollector.emit: each resume stores the outcome, sets the label's
 * sign bit and calls emit again with a null value and this continuation, returning whatever emit
 * returns.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class FilteringCollectorEmitContinuation(private val owner: FilteringCollector, continuation: Continuation<Any?>) : ContinuationImpl(continuation) {
    var result: Any? = null
    var label: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // sign bit marks a resumed call
        label = label or Int.MIN_VALUE
        return owner.emit(null, this)
    }
}
