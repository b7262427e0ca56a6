@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** updateConsentInfo in its JVM form, with the continuation to resume. */
private fun ConsentManager.updateConsentInfo(continuation: Continuation<*>): Any? =
    continuation.reenter { updateConsentInfo() }

/**
 * Holds the state of a suspended updateConsentInfo call. On resume it re-enters that method with
 * this object.
 */
class ConsentInfoUpdateContinuation(private val owner: ConsentManager, continuation: Continuation<Any?>) : ContinuationImpl(continuation) {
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
