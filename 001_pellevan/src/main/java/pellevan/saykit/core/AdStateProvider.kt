package pellevan.saykit.core

/**
 * The live-updates state the ads read and the ad events they report; LiveUpdatesManager
 * implements it. Read the fields under lock.
 */
internal interface AdStateProvider {
    val lock: Any
    val liveReplaceEnabled: Boolean
    val frequencyCaps: AdFrequencyCaps
    val bannerFloorCoefficient: Float?

    fun onAdClosed(format: AdFormat)

    fun onVideoAdImpression(type: AdFormat, adInfo: AdInfo, replaceReason: String?, interCap: Int, gamePlayCap: Int)

    fun onInAppPurchase()
}
