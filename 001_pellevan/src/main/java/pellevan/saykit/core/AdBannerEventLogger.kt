package pellevan.saykit.core

internal class AdBannerEventLogger(private val owner: AdBannerWebLoader) {
    suspend fun log(event: NativeAdEvent) {
        // Only LoadFailed logs at warning level, and Impression shows up in logs as "RevenuePaid".
        // Each cast throws unless logger is an AndroidLogger.
        when (event) {
            is ClickedMaxAd -> {
                (owner.logger as AndroidLogger).debug("[AdBannerWebLoader][event] Clicked")
            }

            is ImpressionMaxAd -> {
                (owner.logger as AndroidLogger).debug("[AdBannerWebLoader][event] RevenuePaid")
            }

            is MaxErrorWrapper -> {
                (owner.logger as AndroidLogger).warning("[AdBannerWebLoader][event] LoadFailed")
            }

            is LoadedMaxAd -> {
                (owner.logger as AndroidLogger).debug("[AdBannerWebLoader][event] Loaded")
            }
        }
    }
}
