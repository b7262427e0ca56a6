package pellevan.saykit.core

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class AdFreezeTimer(delegate: RootComponents) :
    AdFreezeTimerDependencies by delegate,
    EventMarker {

    /** The services this timer was built with. */
    val delegate: RootComponents = delegate

    @JvmField
    var adFreezeState: AdEvent? = null

    /** The last load result of the rewarded loader. */
    @JvmField var loadResult: AdEvent? = null

    /** When the last ad event arrived (the current duration as Java reads it), and how long the app was paused since. */
    @JvmField var elapsedTime: Long = 0
    var pausedTime: Duration = Duration.ZERO

    @JvmField
    var freezeJob: Job? = null

    var listener: AdFreezeListener? = null

    @JvmField
    var timeoutJob: Job? = null

    var lastTimeout: Duration? = null

    var freezeStartedAt: Duration = Duration.ZERO

    var timeoutStartedAt: Duration = Duration.ZERO

    companion object {
        @JvmStatic
        fun cancelJob(job: Job?) {
            job?.cancel()
        }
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

/** The sk_exception form with one text value. */
private fun AnalyticsTracker.trackEvent(name: String, value: String) = sendEvent(name, extra = value)
