/*
 * Failed consent-form load result carrying its GoogleConsentError as a SignalHolder.
 */
package pellevan.saykit.core

data class ErrorResult(val error: GoogleConsentError) : SignalHolder {
    override fun toString() = "Error(error=$error)"
}
