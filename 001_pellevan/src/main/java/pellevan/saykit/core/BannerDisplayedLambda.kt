package pellevan.saykit.core

internal class BannerDisplayedLambda(private val bannerId: String, private val logTag: String) {
    /**
     * Null when no callback is set. A throwing callback is logged, reported and recorded, then
     * swallowed with Unit returned.
     */
    suspend operator fun invoke(): Unit? {
        return try {
            AdsManager.bannerDisplayedCallback?.callback(bannerId)
        } catch (e: Throwable) {
            AdManager.logger.exception(logTag, e)
            AdManager.analytics.sendEvent(
                "sk_exception",
                message = logTag,
                error = e.message
            )
            ServiceLocator.crashReporter.value.crashlytics.recordException(e)
            Unit
        }
    }
}
