/*
 * Initializes the interstitial loader from this MaxAds configuration when needed, then starts a
 * load.
 */
package pellevan.saykit.core

internal suspend fun MaxAds.SdkInitCoroutine() {
	AdsManager.getInterstitialLoader().initIfNeeded(sdk, amazonInterSlotId, interstitialAdUnitIds, interstitialPostBiddingAdUnitId, interstitialPreBiddingAdUnitId)
	AdsManager.getInterstitialLoader().load()
}
