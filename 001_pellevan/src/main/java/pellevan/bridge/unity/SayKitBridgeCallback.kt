package pellevan.bridge.unity

/**
 * The game's receiver of SDK events, handed to SayKitBridge.setCallback (from Unity, an
 * AndroidJavaProxy of this interface).
 */
interface SayKitBridgeCallback {
    fun onAdShown(adType: String, placement: String, adProvider: String, adUnitId: String)

    fun onInAppProductChecked(product: String)

    fun onInitStateChanged(number: Int, progress: Float)

    fun onInterstitialClosed()

    fun onLocalizationsUpdated(json: String)

    fun onNotificationTokenReceived(token: String)

    fun onRemoteConfigUpdated(path: String)

    fun onRewardedClosed(isCompleted: Boolean)

    fun onSayCatalogueShown(placement: String)

    fun onAdDisplayed(adType: String, placement: String)

    fun onAdRevenuePaid(adType: String, json: String)
}
