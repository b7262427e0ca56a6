/*
 * Calls the registered banner-displayed callback with the banner id. Any throwable is logged, sent
 * as an sk_exception analytics event and recorded to crash reporting, then swallowed.
 */
package pellevan.saykit.core

internal class BannerDisplayedLambda(private val bannerId: String, private val logTag: String) {
    /**
     * Yields null when no callback is registered, and Unit after a caught failure.
     */
    suspend operator fun invoke(): Unit? {
        return try {
            AdsManager.bannerDisplayedCallback?.callback(bannerId)
        } catch (e: Throwable) {
            AdsManager.logger().exception(logTag, e)
            AnalyticsHelper.sendEvent(AdsManager.analytics(), "sk_exception", false, false, null, null, null, 0, 0, 0, 0, logTag, e.message, null, 0)
            ServiceLocator.crashReporter.value.crashlytics.recordException(e)
            Unit
        }
    }
}
