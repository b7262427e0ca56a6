package pellevan.saykit.core

/**
 * The timeout that FreezeDurationCollector schedules: it reports the freeze as RewardedTimeoutReference does.
 */
internal class FreezeAction(timer: AdFreezeTimer) : Function0<Unit> by RewardedTimeoutReference(timer)
