package pellevan.saykit.core

import com.applovin.sdk.AppLovinSdkUtils

internal class LoadSizeLambda(
    private val owner: AdBannerLoadController,
    private val size: AppLovinSdkUtils.Size,
    private val adUnitId: String
) {
    suspend operator fun invoke() {
        // Publishes loadSize's result for this width, height and ad unit as amazonAdState.
        owner.amazonAdState.value = owner.deps.settings.loadSize(size.width, size.height, adUnitId)
    }
}
