/*
 * Watches for application-not-responding stalls, reports each one to analytics and, depending on
 * the visibility mode, kills the process. watchForAnr keeps the timeout in range and starts the
 * watchdog with a callback into onAnrReported. That callback reads the current placement and
 * whether any activity is open, sends an "anr" event with a trimmed stack trace, and decides
 * whether to call exitOnAnr. All dependencies come from RootComponents by delegation.
 */
package pellevan.saykit.core

import android.os.Process
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

internal class AnrTracker(
    private val delegate: RootComponents,
) : AnrTrackerDependencies by delegate {

    /**
     * Sends "anr_exit" with the same parameters as the "anr" event, where param2 is 0 in the
     * background and 1 otherwise, then kills its own process, so nothing after it runs.
     */
    private fun exitOnAnr(placementInfo: NamedTypeInfo, isBackground: Boolean, stackTrace: String) {
        analytics.sendEvent(
            "anr_exit",
            true,
            true,
            param1 = placementInfo.type,
            param2 = if (isBackground) 0 else 1,
            extra = stackTrace,
            extra2 = placementInfo.name,
        )
        gameKiller.logger.warning("[GameKiller][kill]")
        Process.killProcess(Process.myPid())
    }

    fun watchForAnr(timeout: Duration, mode: AdsVisibility?) {
        // Only timeouts within minimumTimeout..extendedTimeout milliseconds, both ends included,
        // are kept; any other value is logged, sent as "sk_warning" and replaced by
        // defaultTimeout.
        val timeoutBound = if (timeout <= TimeoutDefaults.extendedTimeout.milliseconds && timeout >= TimeoutDefaults.minimumTimeout.milliseconds) {
            timeout
        } else {
            val errorMessage = "[AnrTracker] timeout=$timeout"
            logger.warning(errorMessage)
            analytics.sendEvent("sk_warning", extra = errorMessage)
            TimeoutDefaults.defaultTimeout.milliseconds
        }
        anrWatchdog.startWatchdog(timeoutBound.inWholeMilliseconds) { throwable: Throwable ->
            onAnrReported(mode, throwable)
        }
    }

    private fun onAnrReported(mode: AdsVisibility?, throwable: Throwable) {
        logger.warning("[AnrTracker]", throwable)
        val placementInfo = placementInfoHolder.placementInfo
        // Background means that no activity is counted.
        val isBackground = activityCounter.activityCount == 0

        var stackTrace = throwable.stackTraceToString()
        // The reported stack trace is capped at 3000 characters.
        if (stackTrace.length > 3000) {
            stackTrace = stackTrace.substring(0, 3000)
        }

        analytics.sendEvent(
            "anr",
            true,
            true,
            param1 = placementInfo.type,
            param2 = if (isBackground) 0 else 1,
            extra = stackTrace,
            extra2 = placementInfo.name,
        )

        // With a null mode the ANR is only reported and the process is never killed.
        if (mode != null) {
            val isGameAnr = placementInfo is GameType

            // For example, under AdsAllOrGameBackground a foreground game placement gives false ||
            // false, so there is no kill, while any ad placement kills.
            val shouldKill = when (mode) {
                AdsVisibility.All -> true
                AdsVisibility.AdsAllOrGameBackground -> !isGameAnr || isBackground
                AdsVisibility.GameBackground -> isGameAnr && isBackground
                AdsVisibility.AdsBackground -> !isGameAnr && isBackground
                AdsVisibility.AdsAll -> !isGameAnr
                AdsVisibility.AdsBackgroundAndGameBackground -> isBackground
            }
            if (shouldKill) {
                exitOnAnr(placementInfo, isBackground, stackTrace)
            }
        }
    }
}
