package pellevan.saykit.core

/**
 * The floor lists of a live answer; a null or empty list keeps the stored one.
 */
data class FloorsUpdatedEvent(
    val interstitialFloors: List<Float>?,
    val interstitialPriorities: List<Float>?,
    val rewardedFloors: List<Float>?,
    val rewardedPriorities: List<Float>?,
    val bannerFloors: List<Float>?,
    val nativeFloors: List<Float>?,
) : LiveUpdate
