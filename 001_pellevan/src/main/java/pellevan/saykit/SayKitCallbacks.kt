/*
 * Single-method interfaces for the SDK's events, so both Kotlin and Java lambdas can be passed.
 * Most name their method callback. The interstitial-closed interface and the token interface use
 * other names, and two interfaces use invoke; Java classes must implement those names.
 */
package pellevan.saykit

fun interface SayKitInitStateChangedCallback {
    fun callback(state: SayKitInitState)
}

fun interface SayKitAdShownCallback {
    fun callback(adType: String, placement: String, adProvider: String, adUnitId: String)
}

fun interface SayKitBannerDisplayedCallback {
    fun callback(placement: String)
}

fun interface SayKitInterstitialDisplayedCallback {
    fun callback(placement: String)
}

fun interface SayKitRewardedDisplayedCallback {
    fun callback(placement: String)
}

/**
 * Revenue arrives as one JSON string rather than as separate fields.
 */
fun interface SayKitBannerRevenuePaidCallback {
    fun callback(json: String)
}

fun interface SayKitInterstitialRevenuePaidCallback {
    fun callback(json: String)
}

fun interface SayKitRewardedRevenuePaidCallback {
    fun callback(json: String)
}

fun interface SayKitInterstitialClosedCallback {
    fun onInterstitialClosed()
}

fun interface SayKitRewardedClosedCallback {
    fun callback(isCompleted: Boolean)
}

fun interface SayKitNotificationTokenReceivedCallback {
    fun notifyTokenReceived(token: String)
}

/**
 * Takes no arguments, so no config path is passed.
 */
fun interface SayKitRemoteConfigUpdatedCallback {
    fun callback()
}

fun interface SayKitInAppProductCallback {
    fun invoke(json: String)
}

fun interface SayKitSayCatalogShownCallback {
    fun callback(placement: String)
}

fun interface SayKitRequestLiveServerCallback {
    fun invoke(response: String)
}
