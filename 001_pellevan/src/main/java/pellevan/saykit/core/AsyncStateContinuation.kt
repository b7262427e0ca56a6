@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred

/** A task whose result is awaited: a Deferred. */
typealias AwaitableTask = Deferred<Any?>

/**
 * await in its JVM form; the state machine passes null for the state it keeps in its own fields.
 */
private fun AwaitableTask.await(state: Any?, continuation: Continuation<*>): Any? =
    continuation.reenter { await() }

// Suspension state of AwaitableTask.await.
@Suppress("EXPOSED_SUPER_CLASS")
class AwaitStateMachine(
    @JvmField val source: AwaitableTask,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    @JvmField var owner: AwaitableTask? = null
    @JvmField var callback: (() -> Any?)? = null
    @JvmField var resultRef: Ref.ObjectRef<Any?>? = null
    @JvmField var startTime: Long = 0L
    @JvmField var deadline: Long = 0L
    @JvmField var phase: Int = 0
    @JvmField var lastResult: Result<Any?>? = null
    @JvmField var stateBits: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // The sign bit marks a resumption of the suspended call.
        lastResult = result; stateBits = stateBits or Int.MIN_VALUE
        // Re-enters await with this object as its continuation; the sign bit set above tells await
        // to resume from the fields saved here instead of starting afresh.
        return source.await(null, this)
    }
}
