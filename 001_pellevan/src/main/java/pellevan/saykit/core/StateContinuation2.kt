package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Holds the state of a suspended updateConsentInfo call. On resume it re-enters that method with
 * this object.
 */
class StateContinuation2(private val owner: ConsentManager, continuation: Continuation<Any?>) : ContinuationImpl(continuation) {
    var source: ConsentManager? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // sign bit marks a resumed call
        label = label or Int.MIN_VALUE
        return owner.updateConsentInfo(this)
    }
}
