package pellevan.saykit.core

import android.os.Process
import kotlin.time.Duration

internal class AnrTracker(
    private val delegate: ActivityContextSource,
) : ServiceAccess by delegate {

    private fun exitOnAnr(placementInfo: PlacementInfo, isBackground: Boolean, stackTrace: String) {
        analytics.trackEvent(
            "anr_exit",
            true,
            true,
            type = placementInfo.type,
            value = if (isBackground) 0 else 1,
            info = stackTrace,
            extra = placementInfo.name,
        )
        gameKiller.services.logger.warning("[GameKiller][kill]")
        // anr_exit must be tracked before this call, since nothing after killProcess runs.
        Process.killProcess(Process.myPid())
    }

    fun watchForAnr(timeout: Duration, mode: AdsVisibility?) {
        // Timeouts outside minimumTimeout..extendedTimeout, bounds inclusive, are reported as
        // sk_warning and replaced with defaultTimeout.
        val timeoutBound = if (timeout <= TimeoutDefaults.extendedTimeout && timeout >= TimeoutDefaults.minimumTimeout) {
            timeout
        } else {
            val errorMessage = "[AnrTracker] timeout=$timeout"
            logger.warning(errorMessage)
            analytics.trackEvent("sk_warning", info = errorMessage)
            TimeoutDefaults.defaultTimeout
        }
        anrWatchdog.startWatchdog(timeoutBound) { throwable ->
            onAnrReported(mode, throwable)
        }
    }

    private fun onAnrReported(mode: AdsVisibility?, throwable: Throwable) {
        logger.warning("[AnrTracker]", throwable)
        val placementInfo = anrState.placementInfo
        // With zero activities the app counts as backgrounded; analytics value is 0 for background
        // and 1 for foreground.
        val isBackground = if (anrSettings.activityCount == 0) true else false

        val recordedThrowable = throwable

        var stackTrace = recordedThrowable.stackTraceToString()
        // The reported stack trace is capped at 3000 characters.
        if (stackTrace.length > 3000) {
            stackTrace = stackTrace.substring(0, 3000)
        }

        analytics.trackEvent(
            "anr",
            true,
            true,
            type = placementInfo.type,
            value = if (isBackground) 0 else 1,
            info = stackTrace,
            extra = placementInfo.name,
        )

        // A null mode only reports the ANR and never kills the process.
        if (mode != null) {
            val isGameAnr = placementInfo is GameType

            // The when covers every AdsVisibility value, so adding a value forces a kill decision
            // here. A game ANR is a GameType placement.
            val shouldKill = when (mode) {
                AdsVisibility.ANY -> true
                AdsVisibility.SHOWING -> !isGameAnr || isBackground
                AdsVisibility.OTHER_ONLY -> isGameAnr && isBackground
                AdsVisibility.ADS_ONLY -> !isGameAnr && isBackground
                AdsVisibility.ADS_VISIBLE -> !isGameAnr
                AdsVisibility.NONE -> isBackground
            }
            if (shouldKill) {
                exitOnAnr(placementInfo, isBackground, stackTrace)
            }
        }
    }
}
