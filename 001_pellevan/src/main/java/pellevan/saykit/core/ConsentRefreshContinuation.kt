/*
 * Resumes a suspended consent refresh of ConsentManagerImpl: invokeSuspend stores the incoming
 * value, flags the state and hands this continuation back to the private refresh, which re-enters
 * it with a call to updateConsentInfo on the Google consent popup.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * refresh in its JVM form: refreshes the consent information from Google's consent service.
 */
private fun ConsentManagerImpl.refresh(continuation: Continuation<*>): Any? =
    continuation.reenter { ServiceLocator.googleConsentPopup.value.updateConsentInfo() }

@Suppress("EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")
class ConsentRefreshContinuation(val owner: ConsentManagerImpl, continuation: Continuation<Any?>) :
    ContinuationImpl(continuation) {
    var caller: ConsentManagerImpl? = null
    var result: Any? = null
    var state: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Sets the highest bit of state and keeps the lower bits, so refresh receives the
        // continuation in its resumed form.
        this.state = state or Int.MIN_VALUE
        return owner.refresh(this)
    }
}
