package pellevan.saykit.core

internal class ConsentFormLoader2(
    private val consentManager: ConsentManager,
    private val formHolder: ConsentFormHolder,
) {
    /**
     * Shows the form formHolder currently holds and returns the consent manager's result.
     */
    suspend fun load(): Any? {
        val form = formHolder.form
        return consentManager.showConsentForm(form)
    }
}
