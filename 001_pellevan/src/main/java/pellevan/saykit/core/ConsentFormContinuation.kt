@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import com.google.android.ump.ConsentForm
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Holds the state of a suspended showConsentForm call. On resume it stores the result and
 * re-enters that method with this object.
 */
internal class ConsentFormContinuation(private val owner: ConsentManager, continuation: Continuation<Any?>) : ContinuationImpl(continuation) {
    var consentForm: ConsentForm? = null
    var result: Any? = null
    var label: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // sign bit marks a resumed call
        label = label or Int.MIN_VALUE
        return owner.showConsentForm(null, this)
    }
}

/**
 * The re-entry on resume: the saved form is shown and the result goes on to this continuation's
 * caller, as the finished state machine would hand it.
 */
private fun ConsentManager.showConsentForm(form: ConsentForm?, continuation: ConsentFormContinuation): Any? {
    val saved = form ?: continuation.consentForm ?: return null
    val completion = continuation.completion ?: return null
    return suspend { ConsentManager.showConsentForm(this, saved) }.startCoroutineUninterceptedOrReturn(completion)
}
