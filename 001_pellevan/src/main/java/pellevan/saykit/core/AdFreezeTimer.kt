package pellevan.saykit.core

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class AdFreezeTimer(delegate: ComponentGraph) :
    AdComponents by delegate,
    EventMarker {

    var adFreezeState: AdEvent? = null

    var freezeJob: Job? = null

    var listener: AdFreezeListener? = null

    var timeoutJob: Job? = null

    var lastTimeout: Duration? = null

    var freezeStartedAt: Duration = Duration.ZERO

    var timeoutStartedAt: Duration = Duration.ZERO

    fun cancelJob(job: Job?) {
        job?.cancel()
    }

    fun isTimeoutValid(duration: Duration): Boolean {
        // Zero is accepted; any other timeout must be at least 10 seconds
        val valid = duration.inWholeSeconds == 0L || duration.inWholeSeconds >= 10
        if (!valid && duration != lastTimeout) {
            lastTimeout = duration
            eventTracker.trackEvent("sk_exception", value = "ad_freeze_timeout: ${duration.inWholeSeconds}")
        }
        return valid
    }

    fun scheduleFreeze(job: Job?, task: () -> Unit): Job? {
        val freezeTimeout = remoteConfigManager.config.runtime.ad_freeze_timeout
        // The config value is in whole seconds.
        val timeout = freezeTimeout.toDuration(DurationUnit.SECONDS)
        // A zero or invalid timeout returns null without cancelling the job passed in; only a
        // scheduled freeze cancels it.
        return if (freezeTimeout != 0 && isTimeoutValid(timeout)) {
            cancelJob(job)
            scope.launch {
                delay(timeout)
                task()
            }
        } else {
            null
        }
    }
}
