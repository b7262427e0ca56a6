package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.SayKitInterstitialDisplayedCallback

class InterstitialCallbackLambda(
    val stage: String,
    val functionName: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // A missing callback is skipped. Anything it throws is logged, tracked and reported, but
        // never rethrown.
        try {
            val callback = AdManager.interstitialDisplayedCallback
            if (callback != null) {
                callback.invoke(stage)
            }
        } catch (error: Throwable) {
            val logger = AdManager.logger()
            logger.error(functionName, error)
            AdManager.eventTracker().sendEvent(
                "sk_exception",
                reason = functionName,
                details = error.message
            )
            ServiceLocator.instance.crashReporter.crashlytics.recordException(error)
        }
    }
}

// The names this lambda's lines give to AdsManager and to the callback.
private typealias AdManager = AdsManager

private fun AdsManager.eventTracker() = analytics()

private operator fun SayKitInterstitialDisplayedCallback.invoke(placement: String) = callback(placement)

// An exception event: where it happened and its message as the two extras.
private fun AnalyticsTracker.sendEvent(event: String, reason: String, details: String?) =
    sendEvent(event, extra = reason, extra2 = details)
