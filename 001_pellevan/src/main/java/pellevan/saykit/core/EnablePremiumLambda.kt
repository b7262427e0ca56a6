package pellevan.saykit.core

/**
 * Enable premium
 */
public fun enablePremium() {
    // Consent is stored and the banner hidden (not forced) before the premium_enabled event is
    // sent.
    AdState.consentStorage.setConsent(true)
    hideBanner(force = false)
    AnalyticsEvents.sendEvent("premium_enabled")
}
