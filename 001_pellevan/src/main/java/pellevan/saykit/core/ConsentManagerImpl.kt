package pellevan.saykit.core

import com.google.android.ump.UserMessagingPlatform
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * GDPR consent: the GDPR settings of the remote config, the SDK's own popup or Google's form at
 * the start, the stored answer, and its revocation.
 */
internal class ConsentManagerImpl(private val root: RootComponents) : CoreComponents by root {
    /**
     * What the start and SayKit read consent through.
     */
    class Components(root: RootComponents) : LoggerProvider2 by root {
        val remoteConfig get() = RemoteConfigManager

        /** The mediation's consent. */
        val mediationConsent: ConsentMediation get() = ServiceLocator.consentMediation.value

        /** The consent stored on this device and when it was given. */
        val savedConsent: ConsentStorage get() = ServiceLocator.consentStorage.value
    }

    val components = Components(root)

    /**
     * The GDPR settings: published, timestamp and whether Google's form is used.
     */
    fun gdprConfig(): RemoteSettings = RemoteConfigManager.config.runtime

    /**
     * Shows the SDK's own popup; accepting it stores the consent.
     */
    fun showConsent() {
        logger.debug("[ConsentManager][showConsent]")
        GdprPopup.state.value = true
        root.scope.launch {
            try {
                ServiceLocator.unityConsentController.value.show()
                components.savedConsent.grantConsent()
                components.mediationConsent.markAccepted()
                ServiceLocator.gdprConsentStore.value.grantLegitimateInterest()
            } finally {
                GdprPopup.state.value = false
            }
        }
    }

    /**
     * Runs Google's consent flow: update the consent info, then load and show the form when
     * consent is required. An obtained consent is stored.
     */
    fun showGoogleConsent() {
        logger.debug("[ConsentManager][showGoogleConsent]")
        GdprPopup.state.value = true
        root.scope.launch {
            try {
                val popup = ServiceLocator.googleConsentPopup.value
                // The info request gives up after consent_request_timeout seconds, and the form
                // is then skipped.
                val error = withTimeoutOrNull(gdprConfig().consent_request_timeout.seconds) { popup.updateConsentInfo() }
                logger.debug("[ConsentManager][showGoogleConsent] update error=$error, state=${popup.consentState}")
                if (popup.consentState == RequiredState.instance) {
                    when (val loaded = popup.loadConsentForm()) {
                        is ConsentFormResult -> logger.debug("[ConsentManager][showGoogleConsent] show error=${popup.showForm(loaded.holder)}")
                        else -> logger.debug("[ConsentManager][showGoogleConsent] load $loaded")
                    }
                }
                if (popup.consentState == ObtainedState.instance) {
                    components.savedConsent.grantConsent()
                }
            } finally {
                GdprPopup.state.value = false
            }
        }
    }

    suspend fun revokeGdprConsent() = ConsentRevokeTask.run()

    fun revokeGoogleConsent() {
        logger.debug("[ConsentManager][revokeGoogleConsent]")
        UserMessagingPlatform.getConsentInformation(root.context).reset()
        components.savedConsent.setConsent(false)
    }

    fun revokeLocalConsent() {
        logger.debug("[ConsentManager][revokeLocalConsent]")
        components.savedConsent.setConsent(false)
    }
}
