@file:Suppress("EXPOSED_PARAMETER_TYPE")

package pellevan.saykit.core

class AdsSettingsSync(
    private val owner: SdkInitializer,
) {
    suspend operator fun invoke() {
        with(owner.delegate) {
            RemoteConfigManager.instance.loadConfig(
                bid = config.appId,
                appVersion = appInfo.version.name,
            )

            // Waits for initialization so ads_settings below is read from a ready config.
            RemoteConfigManager.instance.awaitInitialized()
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

private val ConfigSource.appId: String get() = (this as MetaDataConfig).appKey

// The ad state the remote floors and post-bid parameters go to.
private val RootComponents.adState: LiveUpdatesManager get() = ServiceLocator.liveUpdatesManager.value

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
    updateFloors(
        maxsdk_interstitial_floor,
        maxsdk_interstitial_floor_extra?.mapNotNull { it?.toFloatOrNull() },
        maxsdk_rewarded_floor,
        maxsdk_rewarded_floor_extra?.mapNotNull { it?.toFloatOrNull() },
        maxsdk_banner_floor,
        maxsdk_native_floor,
    )
}

private fun LiveUpdatesManager.updatePostBidParams(times: Int, frequency: Int, coef: Float, retryDelayMin: Float) =
    updatePostBidParams(times, frequency, coef, retryDelayMin)

private val RemoteConfigManager.instance get() = this

// The config load under the names the start calls it with: the app key and the app's version.
private suspend fun RemoteConfigManager.loadConfig(bid: String, appVersion: String) = loadConfig(bid, appVersion)
