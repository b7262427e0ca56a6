package pellevan.saykit.core

/**
 * Runs the SDK's own consent popup with the localized texts; privacy taps go to
 * PrivacyClickHandler while it is up.
 */
internal class UnityConsentController(@JvmField val services: UnityConsentControllerDependencies) {
    /**
     * Returns once the user has accepted and pressed Ok.
     */
    suspend fun show() {
        services.logger.debug("[UnityConsentController][show]")
        val localization = services.localizationAccess
        services.consentComponent.show(
            LocalizationUtils.getLocalizedText(localization, "gdpr_title"),
            LocalizationUtils.getLocalizedText(localization, "gdpr_text"),
            LocalizationUtils.getLocalizedText(localization, "gdpr_accept"),
            LocalizationUtils.getLocalizedText(localization, "gdpr_ok"),
            LocalizationUtils.getLocalizedText(localization, "gdpr_privacy"),
        ).collect(PrivacyClickHandler(this))
    }
}
