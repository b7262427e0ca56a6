package pellevan.saykit.core

import com.google.android.ump.ConsentForm
import kotlin.coroutines.Continuation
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
