package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

/**
 * Passes the placement ID to the rewarded-displayed callback and reports any
 * exception the callback throws.
 */
internal class RewardedDisplayedNotifier(
    private val placementId: String,
    private val logTag: String,
) {
    /**
     * Returns null when no callback is set; a throwing callback is logged, tracked and recorded,
     * then yields Unit, so the exception goes no further.
     */
    suspend fun CoroutineScope.notify(): Unit? = try {
        AdManager.rewardedDisplayedCallback?.invoke(placementId)
    } catch (e: Throwable) {
        AdManager.logger.exception(logTag, e)
        AdManager.analytics.trackEvent("sk_exception", source = logTag, message = e.message)
        ServiceLocator.crashReporter.value.crashlytics.recordException(e)
        Unit
    }
}
