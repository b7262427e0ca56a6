package pellevan.saykit.core

/**
 * The purchase server's answer: whether the purchase is verified, and the Adjust event token for
 * its revenue, if any.
 */
data class ResponseDto(
    val success: Boolean = false,
    val adjustIapToken: String? = null,
)
