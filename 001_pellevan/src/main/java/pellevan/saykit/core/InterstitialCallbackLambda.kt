package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

internal class InterstitialCallbackLambda(
    val stage: String,
    val functionName: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // A missing callback is skipped. Anything it throws is logged, tracked and reported, but
        // never rethrown.
        try {
            val callback = AdsManager.interstitialDisplayedCallback
            if (callback != null) {
                callback.callback(stage)
            }
        } catch (error: Throwable) {
            val logger = AdsManager.logger()
            logger.exception(functionName, error)
            AdsManager.analytics().sendEvent(
                "sk_exception",
                extra = functionName,
                extra2 = error.message
            )
            ServiceLocator.crashlytics.value.crashlytics.recordException(error)
        }
    }
}
