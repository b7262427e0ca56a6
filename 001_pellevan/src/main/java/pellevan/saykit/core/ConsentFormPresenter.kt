/*
 * Shows the consent form kept in formHolder through ConsentManager and returns the FormError that
 * call gives back.
 */
package pellevan.saykit.core

import com.google.android.ump.FormError

internal class ConsentFormPresenter(
    private val consentManager: ConsentManager,
    private val formHolder: ConsentFormHolder,
) {
    suspend fun show(): FormError? {
        val form = formHolder.form
        return ConsentManager.showConsentForm(consentManager, form)
    }
}
