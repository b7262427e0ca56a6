package pellevan.saykit.core

internal class AdsSettingsSync(
    private val owner: SdkInitializer,
) {
    suspend operator fun invoke() {
        with(owner.delegate) {
            RemoteConfigManager.loadConfig(
                appKey = config.appId,
                version = appInfo.version.name,
            )

            // Waits for initialization so ads_settings below is read from a ready config.
            RemoteConfigManager.awaitInitialized()
            val remoteSettings = RemoteConfigManager.config.ads_settings

            // All six floors come from the same remote settings snapshot.
            adState.updateFloors(
                maxsdk_interstitial_floor = remoteSettings.maxsdk_interstitial_floor,
                maxsdk_interstitial_floor_extra = remoteSettings.maxsdk_interstitial_floor_extra,
                maxsdk_rewarded_floor = remoteSettings.maxsdk_rewarded_floor,
                maxsdk_rewarded_floor_extra = remoteSettings.maxsdk_rewarded_floor_extra,
                maxsdk_banner_floor = remoteSettings.maxsdk_banner_floor,
                maxsdk_native_floor = remoteSettings.maxsdk_native_floor
            )

            // post_bidding_retry_delay is passed as retryDelayMin, so that value is treated as
            // minutes.
            adState.updatePostBidParams(
                times = remoteSettings.post_bidding_times,
                frequency = remoteSettings.post_bidding_frequency,
                coef = remoteSettings.post_bidding_coef,
                retryDelayMin = remoteSettings.post_bidding_retry_delay
            )
        }
    }
}
