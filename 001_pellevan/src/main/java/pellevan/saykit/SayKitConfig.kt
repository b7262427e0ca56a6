package pellevan.saykit

/**
 * Start options the game passes to initIfNeeded. Every flag defaults to false and
 * overrideAnalyticSegment to -1 (no override), so Java can start from SayKitConfig().
 */
class SayKitConfig(
    val attributionConfigUpdate: Boolean = false,
    val customNotificationRequest: Boolean = false,
    val disableAutoBanner: Boolean = false,
    val disableAutoBannerTimeouts: Boolean = false,
    val disableBanner: Boolean = false,
    val disableInterstitial: Boolean = false,
    val enableSmartInterstitials: Boolean = false,
    val overrideAnalyticSegment: Int = -1,
)
