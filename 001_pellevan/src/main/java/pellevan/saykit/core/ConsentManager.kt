package pellevan.saykit.core

import android.app.Activity
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class ConsentManager(rootComponents: RootComponents) : ConsentPopup, AppDependencies by rootComponents {

    private val consentInformation = UserMessagingPlatform.getConsentInformation(context)

    /**
     * Any status other than these three, such as unknown, maps to UnknownValue.
     */
    val consentState: ConsentState
        get() = when (consentInformation.consentStatus) {
            ConsentInformation.ConsentStatus.NOT_REQUIRED -> NotRequiredState
            ConsentInformation.ConsentStatus.REQUIRED -> RequiredState
            ConsentInformation.ConsentStatus.OBTAINED -> ObtainedState
            else -> UnknownValue
        }

    /**
     * Returns null on success, or the FormError wrapped in GoogleConsentError on failure.
     */
    suspend fun updateConsentInfo(): GoogleConsentError? {
        (logger as DefaultLogger).debug("[GoogleConsentPopup][update]")
        val activity =
            (scopeHolder as ActivityHolder).flow.firstValue() as Activity
        val params = ConsentRequestParameters.Builder().build()
        // Only one of the two listeners resumes this continuation.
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
     * Yields LoadedConsentForm or GoogleConsentError. Callers must check the type because the
     * result is Any?.
     */
    suspend fun loadConsentForm(): Any? {
        (logger as DefaultLogger).debug("[GoogleConsentPopup][load]")
        return withContext(coroutineContexts.mainDispatcher) {
            suspendCancellableCoroutine<Any?> { continuation ->
                UserMessagingPlatform.loadConsentForm(
                    context,
                    { form -> continuation.resume(LoadedConsentForm(form)) },
                    { error -> continuation.resume(GoogleConsentError(error)) }
                )
            }
        }
    }

    suspend fun showForm(loadedForm: LoadedConsentForm): GoogleConsentError? {
        (logger as DefaultLogger).debug("[GoogleConsentPopup][show] form=$loadedForm")
        // A dismissal with a null error becomes null here, meaning no failure.
        return withContext(coroutineContexts.mainDispatcher) { showConsentForm(this@ConsentManager, loadedForm.form) }?.let(::GoogleConsentError)
    }

    companion object {
        private suspend fun showConsentForm(manager: ConsentManager, form: ConsentForm): FormError? {
            val activity =
                (manager.scopeHolder as ActivityHolder).flow.firstValue() as Activity
            return suspendCancellableCoroutine {
                form.show(
                    activity
                ) { error ->
                    it.resume(error)
                }
            }
        }
    }
}
