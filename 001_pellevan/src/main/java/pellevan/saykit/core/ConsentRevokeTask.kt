package pellevan.saykit.core

import pellevan.saykit.SayKit

object ConsentRevokeTask {
    suspend fun run() {
        with(SayKit.consentManager as ConsentManagerImpl) {
            logger.debug("[ConsentManager][revoke]")
            // Revokes only when config is loaded, settings are published and a GDPR timestamp
            // exists. Otherwise it does nothing.
            if (remoteConfig.configLoaded && networkSettings.published && networkSettings.gdprTimestamp > 0) {
                if (networkSettings.googleConsentEnabled) revokeGoogleConsent() else revokeLocalConsent()
            }
        }
    }
}
