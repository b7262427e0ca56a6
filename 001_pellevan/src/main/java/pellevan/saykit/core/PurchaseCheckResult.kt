package pellevan.saykit.core

/**
 * A verified purchase: the server's answer as JSON.
 */
data class PurchaseCheckResult(val value: String)
