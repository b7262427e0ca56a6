/*
 * Carries a request kind and whether it succeeded, as a RequestOutcome.
 */
package pellevan.saykit.core

data class RequestResult(
    val kind: String,
    val isSuccessful: Boolean,
) : RequestOutcome
