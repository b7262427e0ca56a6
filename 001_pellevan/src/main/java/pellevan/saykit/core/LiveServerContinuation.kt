@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl
import pellevan.saykit.SayKitRequestLiveServerCallback

@Suppress("EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")
class LiveServerContinuation(val owner: LiveServerRequester, continuation: Continuation<Any?>) :
    ContinuationImpl(continuation) {
    var caller: LiveServerRequester? = null
    var requestId: String? = null
    var result: Any? = null
    var state: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Keeps the lower bits of state and sets the sign bit, so state is always negative after a
        // resume.
        this.state = state or Int.MIN_VALUE
        // Re-enters requestLiveServer with this object as the continuation. The callback and id
        // arguments are passed as null here.
        return owner.requestLiveServer(null, null, this)
    }
}

/**
 * The re-entry on resume: the request runs again with what was given and its result goes on to
 * this continuation's caller, as the finished state machine would hand it.
 */
private fun LiveServerRequester.requestLiveServer(
    callback: SayKitRequestLiveServerCallback?,
    requestId: String?,
    continuation: LiveServerContinuation,
): Any? {
    val completion = continuation.completion ?: return Unit
    return suspend { request(requestId, null, callback) }.startCoroutineUninterceptedOrReturn(completion)
}
