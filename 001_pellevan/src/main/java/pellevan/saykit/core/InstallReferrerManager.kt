/*
 * Collects the install referrer once and reports the outcome as analytics events. Init does
 * nothing when SAYKIT_INSTALL_REFERRER_SENT is saved as non-zero. Otherwise it launches
 * FlowUpdateLambda with a false flag flow and the start time, then waits at most 500 ms for that
 * flag to turn true. processResult maps each ServiceState to one path: Ok goes to onInstallOk,
 * which marks the state sent, keeps the referrer for installReferrer and sends an install_referrer
 * event. Every other state sends install_referrer_error.
 */
package pellevan.saykit.core

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withTimeoutOrNull

class InstallReferrerManager(delegate: RootComponents): InstallReferrerSource, InstallReferrerManagerDependencies by delegate {

    private var referrer: String? = null

    /** The referrer the install was made with, once known; the config request sends it. */
    val installReferrer: String? get() = referrer

    suspend fun init() {
        logger.debug("[InstallReferrerManager][init]")
        // A non-zero saved flag ends init at once, so nothing is launched and there is no wait.
        if (SharedPrefsCache.instance.getInt("SAYKIT_INSTALL_REFERRER_SENT") != 0) {
            return
        }
        val startTime = currentDuration.value
        // Starts false, and AwaitFirstTask resumes only after something sets it to true.
        val didCollectFlow = MutableStateFlow(false)
        val collectTask = FlowUpdateLambda(this, didCollectFlow, startTime)
        // Runs as a child of the caller's job, alongside the bounded wait below.
        CoroutineLauncher.launch(block = { collectTask.run() })
        // On timeout the null result is dropped and init returns, but the launched collection
        // keeps running.
        withTimeoutOrNull(500.milliseconds) {
            AwaitFirstTask(didCollectFlow).run()
        }
    }

    fun onInstallOk(result: Ok, loadTime: Duration) {
        logger.debug("[InstallReferrerManager][onOk] result=$result, loadTime=$loadTime")
        (persistedState as AnalyticsState).markInstallReferrerSent()
        referrer = result.installReferrer
        // Second timestamps are narrowed with toInt to fit the event's integer params.
        val installTime = result.installBeginTimestampSeconds.toInt()
        val clickTime = result.referrerClickTimestampSeconds.toInt()
        // loadTime is truncated to whole seconds, so a 1,800 ms load is sent as 1.
        eventTracker.sendEvent(
            "install_referrer",
            param1 = installTime,
            param2 = clickTime,
            param3 = loadTime.inWholeSeconds.toInt(),
            extra = result.installReferrer)
    }

    fun processResult(result: ServiceState, loadTime: Duration) {
        logger.debug("[InstallReferrerManager][processResult] result=$result, loadTime=$loadTime")
        // Each error state sends one install_referrer_error event that names it, and only Ok
        // stores a referrer.
        when (result) {
            is DeveloperError -> { logError("DEVELOPER_ERROR") }
            is FeatureNotSupported -> { logError("FEATURE_NOT_SUPPORTED") }
            is Ok -> {
                onInstallOk(result, loadTime)
            }
            is PermissionError -> { logError("PERMISSION_ERROR") }
            is ReferrerDetailsErrorResult -> {
                // A details error is also logged, sent as sk_exception and recorded by the crash
                // reporter, and then reported by its message.
                val exception = result.throwable
                logger.exception("[InstallReferrerManager][onReferrerDetailsError]", exception)
                eventTracker.sendEvent(
                    "sk_exception",
                    extra = "[InstallReferrerManager][onReferrerDetailsError]", extra2 = exception.message)
                crashReporter.recordException(exception)
                logError(exception.message)
            }
            is ServiceDisconnectedState -> { logError("SERVICE_DISCONNECTED") }
            is ServiceUnavailableState -> { logError("SERVICE_UNAVAILABLE") }
            is UnknownErrorState -> { logError("UNKNOWN(code=${result.code})") }
        }
    }

    fun logError(error: String?) {
        eventTracker.sendEvent(
            "install_referrer_error",
            extra = error)
    }
}
