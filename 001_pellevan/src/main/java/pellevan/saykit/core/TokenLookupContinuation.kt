@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Suspension state of LiveUpdatesRepository.writeToFile.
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
