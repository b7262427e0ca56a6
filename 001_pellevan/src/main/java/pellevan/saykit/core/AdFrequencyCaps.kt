package pellevan.saykit.core

/**
 * Skip values the live server sets over the ad group's; null keeps the group's value.
 */
data class AdFrequencyCaps(
    val skipAfterFirstAppStart: Int? = null,
    val skipAfterStart: Int? = null,
    val skipAfterInterstitial: Int? = null,
    val skipAfterRewarded: Int? = null,
)
