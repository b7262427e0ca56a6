@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import okhttp3.HttpUrl

/**
 * timedRequest in its JVM form: posts the JSON to the url within the timeout, in seconds; the
 * state machine passes 0 and nulls for the values it keeps in its own fields.
 */
private fun RemoteConfigManager.timedRequest(timeoutSeconds: Long, json: String?, continuation: Continuation<*>, url: HttpUrl?): Any? =
    continuation.reenter { url?.let { ServiceLocator.httpCall.value.postJson(timeoutSeconds.toDuration(DurationUnit.SECONDS), json.orEmpty(), it) } }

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
