package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * The freeze timer's collector of ad events: the last event becomes the freeze state, and the
 * freeze timeout starts again, so it reports that state only when no other event follows in time.
 */
internal class AdFreezeEventCollector(private val freezeTimer: AdFreezeTimer) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value !is AdEvent) return
        freezeTimer.adFreezeState = value
        freezeTimer.freezeJob = freezeTimer.scheduleFreeze(freezeTimer.freezeJob, RewardedTimeoutReference(freezeTimer))
    }
}
