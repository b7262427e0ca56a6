package pellevan.saykit.core

/**
 * The fields of the game's purchase JSON that revenue reporting reads. The JSON itself goes to the
 * server unchanged.
 */
data class PurchaseRequestDto(
    val price: Float = 0f,
    val currency: String = "",
    val transactionId: String = "",
)
