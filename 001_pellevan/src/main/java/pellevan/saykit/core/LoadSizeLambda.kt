package pellevan.saykit.core

import com.applovin.sdk.AppLovinSdkUtils

internal class LoadSizeLambda(
    private val owner: AdBannerLoadController,
    private val size: AppLovinSdkUtils.Size,
    private val adUnitId: String
) {
    suspend operator fun invoke() {
        // Publishes the Amazon bid for this ad unit as amazonAdState; the size goes with the
        // slot.
        owner.amazonAdState.value = (owner.deps.amazonLoader as AmazonAdFetcherImpl).fetchBidding(adUnitId)
    }
}
