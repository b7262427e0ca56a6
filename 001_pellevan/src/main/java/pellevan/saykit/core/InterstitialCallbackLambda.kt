/*
 * Passes a stage to the interstitial displayed callback, if one is set, and catches any throwable
 * it raises.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

class InterstitialCallbackLambda(
    val stage: String,
    val functionName: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            val callback = AdsManager.interstitialDisplayedCallback
            if (callback != null) {
                callback.callback(stage)
            }
        } catch (error: Throwable) {
            val logger = AdsManager.logger()
            logger.error(functionName, error)
            AdsManager.analytics().sendEvent(
                "sk_exception",
                reason = functionName,
                details = error.message
            )
            ServiceLocator.instance.crashReporter.crashlytics.recordException(error)
        }
    }
}

// An exception event: where it happened and its message as the two extras.
private fun AnalyticsTracker.sendEvent(event: String, reason: String, details: String?) =
    sendEvent(event, extra = reason, extra2 = details)
