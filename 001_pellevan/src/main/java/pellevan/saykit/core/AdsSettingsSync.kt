/*
 * Fetches the remote config and pushes its ad settings into the live-updates manager. invoke
 * starts a load keyed by the metadata app key and app version, suspends until the config is ready,
 * then hands over the ad floors and the post-bidding times, frequency, coefficient and retry
 * delay.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package pellevan.saykit.core

class AdsSettingsSync(
    private val owner: SdkInitializer,
) {
    suspend operator fun invoke() {
        with(owner.delegate) {
            // config must be a MetaDataConfig here; any other type fails the cast with
            // ClassCastException.
            RemoteConfigManager.loadConfig(
                appKey = (config as MetaDataConfig).appKey,
                version = appInfo.version.name,
            )

            // Must come after loadConfig: the config read on the next line is only taken once
            // initialization has finished.
            RemoteConfigManager.awaitInitialized()
            val remoteSettings = RemoteConfigManager.config.ads_settings

            ServiceLocator.liveUpdatesManager.value.updateFloors(
                maxsdk_interstitial_floor = remoteSettings.maxsdk_interstitial_floor,
                maxsdk_interstitial_floor_extra = remoteSettings.maxsdk_interstitial_floor_extra,
                maxsdk_rewarded_floor = remoteSettings.maxsdk_rewarded_floor,
                maxsdk_rewarded_floor_extra = remoteSettings.maxsdk_rewarded_floor_extra,
                maxsdk_banner_floor = remoteSettings.maxsdk_banner_floor,
                maxsdk_native_floor = remoteSettings.maxsdk_native_floor
            )

            // Runs after updateFloors, on the same manager instance from ServiceLocator.
            ServiceLocator.liveUpdatesManager.value.updatePostBidParams(
                times = remoteSettings.post_bidding_times,
                frequency = remoteSettings.post_bidding_frequency,
                coefficient = remoteSettings.post_bidding_coef,
                retryDelay = remoteSettings.post_bidding_retry_delay
            )
        }
    }
}

// The remote settings' floors under the lock updateFloors needs; the _extra lists are the
// priorities, as strings.
private fun LiveUpdatesManager.updateFloors(
    maxsdk_interstitial_floor: List<Float>?,
    maxsdk_interstitial_floor_extra: List<String?>?,
    maxsdk_rewarded_floor: List<Float>?,
    maxsdk_rewarded_floor_extra: List<String?>?,
    maxsdk_banner_floor: List<Float>?,
    maxsdk_native_floor: List<Float>?,
) = synchronized(lock) {
    // Entries that are null or don't parse are dropped, e.g. ["1.5", null, "x"] becomes [1.5], so
    // a priority list can end up shorter than its floor list.
    updateFloors(
        maxsdk_interstitial_floor,
        maxsdk_interstitial_floor_extra?.mapNotNull { it?.toFloatOrNull() },
        maxsdk_rewarded_floor,
        maxsdk_rewarded_floor_extra?.mapNotNull { it?.toFloatOrNull() },
        maxsdk_banner_floor,
        maxsdk_native_floor,
    )
}
