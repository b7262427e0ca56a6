package pellevan.saykit.core

class AdBannerEventLogger(private val owner: AdBannerWebLoader) {
    suspend fun log(event: NativeAdEvent) {
        // Only LoadFailed logs at warning level, and Impression shows up in logs as "RevenuePaid".
        // Each cast throws unless host.logger is an AndroidLogger.
        when (event) {
            is NativeAdEvent.Clicked -> {
                (owner.host.logger as AndroidLogger).debug("[AdBannerWebLoader][event] Clicked")
            }

            is NativeAdEvent.Impression -> {
                (owner.host.logger as AndroidLogger).debug("[AdBannerWebLoader][event] RevenuePaid")
            }

            is NativeAdEvent.LoadFailed -> {
                (owner.host.logger as AndroidLogger).warning("[AdBannerWebLoader][event] LoadFailed")
            }

            is NativeAdEvent.Loaded -> {
                (owner.host.logger as AndroidLogger).debug("[AdBannerWebLoader][event] Loaded")
            }
        }
    }
}
