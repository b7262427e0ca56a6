package pellevan.saykit.core

suspend fun MaxAds.SdkInitCoroutine() {
	// Init runs before load, so loading starts only after initIfNeeded returns.
	getAdLoader().initIfNeeded(sdk, amazonInterSlotId, interstitialAdUnitIds, interstitialAdUnitId, interstitialFallbackAdUnitId)
	getAdLoader().load()
}
