package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.FlowCollector

/**
 * Runs a suspend call with this continuation as its completion, the way a coroutine
 * state machine re-enters its method: returns the call's result, or COROUTINE_SUSPENDED when it
 * suspended and resumes this continuation later.
 */
@Suppress("UNCHECKED_CAST")
internal fun Continuation<*>.reenter(block: suspend () -> Any?): Any? =
    block.startCoroutineUninterceptedOrReturn(this as Continuation<Any?>)

/**
 * emit in its JVM form, with the continuation to resume; the state machines pass null for the
 * value, which they keep in their own fields.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> FlowCollector<T>.emit(value: Any?, continuation: Continuation<*>): Any? =
    continuation.reenter { emit(value as T) }
