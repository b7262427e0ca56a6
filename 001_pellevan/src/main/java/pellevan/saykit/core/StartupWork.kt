package pellevan.saykit.core

/**
 * Runs after a config fetch: hands the new ads settings' floors and post-bid parameters to live
 * updates, as the start does with the first config.
 */
internal class StartupWork {
    fun execute() {
        val settings = RemoteConfigManager.config.ads_settings
        val liveUpdates = ServiceLocator.liveUpdatesManager.value
        liveUpdates.updateFloors(
            settings.maxsdk_interstitial_floor,
            settings.maxsdk_interstitial_floor_extra?.mapNotNull { it?.toFloatOrNull() },
            settings.maxsdk_rewarded_floor,
            settings.maxsdk_rewarded_floor_extra?.mapNotNull { it?.toFloatOrNull() },
            settings.maxsdk_banner_floor,
            settings.maxsdk_native_floor,
        )
        liveUpdates.updatePostBidParams(
            settings.post_bidding_times,
            settings.post_bidding_frequency,
            settings.post_bidding_coef,
            settings.post_bidding_retry_delay,
        )
    }
}
