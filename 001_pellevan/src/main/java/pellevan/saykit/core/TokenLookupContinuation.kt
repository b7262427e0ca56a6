@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Suspension state of LiveUpdatesRepository.writeToFile.
@Suppress("EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")
class TokenLookupContinuation(
    @JvmField val host: LiveUpdatesRepository,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    @JvmField var source: LiveUpdatesRepository? = null
    @JvmField var key: String? = null
    @JvmField var lastResult: Result<Any?>? = null
    @JvmField var stateBits: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // The sign bit marks a resumption of the suspended call.
        lastResult = result; stateBits = stateBits or Int.MIN_VALUE
        // Re-enters writeToFile with this object as its continuation; the set sign bit makes it
        // resume from the saved source and key.
        return host.writeToFile(null, this)
    }
}

/**
 * The re-entry on resume: the text saved in key (or the one given) is written, and the write's
 * result goes on to this continuation's caller, as the finished state machine would hand it.
 */
private fun LiveUpdatesRepository.writeToFile(text: String?, continuation: TokenLookupContinuation): Any? {
    val saved = text ?: continuation.key ?: return Unit
    val completion = continuation.completion ?: return Unit
    return suspend { writeToFile(saved) }.startCoroutineUninterceptedOrReturn(completion)
}
