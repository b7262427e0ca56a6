/*
 * Revokes consent only when remote config is loaded and the GDPR config is published with a
 * positive timestamp, using the Google path when enabled.
 */
package pellevan.saykit.core

object ConsentRevokeTask {
    suspend fun run() {
        with(ServiceLocator.consentManager.value) {
            logger.debug("[ConsentManager][revoke]")
            if (components.remoteConfig.isLoaded && gdprConfig().published && gdprConfig().gdprTimestamp > 0) {
                if (gdprConfig().googleConsentEnabled) revokeGoogleConsent() else revokeLocalConsent()
            }
        }
    }
}
