package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Holds the state of a suspended timedRequest call. On resume it stores the result and re-enters
 * timedRequest with this object.
 */
internal class TimedRequestContinuation(private val owner: RemoteConfigManager, continuation: Continuation<Any?>) : ContinuationImpl(continuation) {
    var source: RemoteConfigManager? = null
    var tag: String? = null
    var result: Any? = null
    var label: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // sign bit marks a resumed call
        label = label or Int.MIN_VALUE
        return owner.timedRequest(0L, null, this, null)
    }
}
