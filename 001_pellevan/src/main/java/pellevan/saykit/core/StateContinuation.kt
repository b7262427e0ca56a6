/*
 * Keeps RemoteConfigManager's remote config fetch state across a suspension: the source manager,
 * two GameConfig values, and start and end times. On resume it records the result, sets label's
 * top bit and calls fetchRemoteConfig, which re-enters through initializeConfig.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.Continuation

/**
 * fetchRemoteConfig in its JVM form; the fetch runs through initializeConfig, its public entry.
 */
private fun RemoteConfigManager.fetchRemoteConfig(continuation: Continuation<*>): Any? =
    continuation.reenter { initializeConfig() }

internal class StateContinuation(
    val owner: RemoteConfigManager,
    completion: Continuation<Any?>?,
) : kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    var sourceState: RemoteConfigManager? = null
    var first: GameConfig? = null
    var second: GameConfig? = null
    var startTime: Long = 0
    var endTime: Long = 0
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The top bit makes label negative while its lower bits keep the step; label 2 becomes
        // Int.MIN_VALUE + 2.
        label = label or Int.MIN_VALUE
        return owner.fetchRemoteConfig(this)
    }
}
