@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.resume

/** The state machine that owns this continuation: itself a continuation, resumed with it. */
internal typealias ContinuationOwner = Continuation<Any?>

@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
internal class StateMachineResumeContinuation(
    val stateMachine: ContinuationOwner,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var label: Int = 0
    var owner: ContinuationOwner? = null
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Keeps the raw result value for the state machine to inspect.
        this.result = result.value
        // The sign bit in label marks this as a resumption, not a fresh entry, for the state
        // machine.
        this.label = this.label or Int.MIN_VALUE
        return this.stateMachine.resume(this)
    }
}
