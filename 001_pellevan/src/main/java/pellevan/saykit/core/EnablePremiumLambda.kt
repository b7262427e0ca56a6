/*
 * Stores the premium flag, hides the banner and sends premium_enabled.
 */
package pellevan.saykit.core

/**
 * Enable premium
 */
public fun enablePremium() {
    ServiceLocator.storage.value.setPremium(true)
    BannerUtils.hideBanner(false)
    AnalyticsEvents.sendEvent("premium_enabled")
}
