/*
 * Runs Google's User Messaging Platform consent flow: it refreshes consent info, loads a consent
 * form and shows one, turning each callback API into a suspend call. updateConsentInfo and
 * showConsentForm first wait for an activity. Loading and showing run on the main dispatcher.
 * Failures come back as GoogleConsentError, and success as null or a result object.
 */
package pellevan.saykit.core

import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class ConsentManager(rootComponents: RootComponents) : GoogleConsentPopupDependencies by rootComponents {

    private val consentInformation = UserMessagingPlatform.getConsentInformation(context)

    /**
     * This reads the UMP status again on each access, so it is never cached. Any status other than
     * the three listed, such as UNKNOWN, maps to UnknownValue.
     */
    val consentState: ConsentState
        get() = when (consentInformation.consentStatus) {
            ConsentInformation.ConsentStatus.NOT_REQUIRED -> NotRequiredState.instance
            ConsentInformation.ConsentStatus.REQUIRED -> RequiredState.instance
            ConsentInformation.ConsentStatus.OBTAINED -> ObtainedState.instance
            else -> UnknownValue.INSTANCE
        }

    suspend fun updateConsentInfo(): GoogleConsentError? {
        logger.debug("[GoogleConsentPopup][update]")
        // The update request needs an Activity, so this suspends on awaitActivity first. The cast
        // throws if activitySource is not an ActivityFlowImpl.
        val activity = (activitySource as ActivityFlowImpl).awaitActivity()
        val params = ConsentRequestParameters.Builder().build()
        // A null FormError from the listeners makes the whole call return null. Any other error is
        // wrapped in GoogleConsentError.
        return suspendCancellableCoroutine<FormError?> {
            consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                ConsentSuccessListener(it),
                ConsentFailureListener(it)
            )
        }?.let(::GoogleConsentError)
    }

    /**
     * Yields ConsentFormResult or ErrorResult. Callers must check the type.
     */
    suspend fun loadConsentForm(): SignalHolder {
        logger.debug("[GoogleConsentPopup][load]")
        // The loader is both built and invoked inside the main dispatcher, where the form load
        // runs.
        return withContext(coroutineContexts.mainDispatcher) {
            ConsentFormLoader(this@ConsentManager)()
        }
    }

    suspend fun showForm(loadedForm: ConsentFormHolder): GoogleConsentError? {
        logger.debug("[GoogleConsentPopup][show] form=$loadedForm")
        return withContext(coroutineContexts.mainDispatcher) { ConsentFormPresenter(this@ConsentManager, loadedForm).show() }?.let(::GoogleConsentError)
    }

    companion object {
        /**
         * This suspends until the dismiss listener resumes the continuation, then returns its
         * FormError or null.
         */
        internal suspend fun showConsentForm(manager: ConsentManager, form: ConsentForm): FormError? {
            val activity = (manager.activitySource as ActivityFlowImpl).awaitActivity()
            return suspendCancellableCoroutine {
                form.show(
                    activity,
                    ConsentFormDismissListener(it)
                )
            }
        }
    }
}
