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
        AdsManager.rewardedDisplayedCallback?.callback(placementId)
    } catch (e: Throwable) {
        AdsManager.logger().exception(logTag, e)
        AnalyticsHelper.sendEvent(AdsManager.analytics(), "sk_exception", false, false, null, null, null, 0, 0, 0, 0, logTag, e.message, null, 0)
        ServiceLocator.crashReporter.value.crashlytics.recordException(e)
        Unit
    }
}
