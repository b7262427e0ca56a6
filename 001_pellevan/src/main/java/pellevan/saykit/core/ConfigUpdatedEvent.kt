package pellevan.saykit.core

/**
 * The ad-group timers of a live answer, in AdFrequencyCaps order; null means no override.
 */
data class ConfigUpdatedEvent(
    val skipAfterFirstAppStart: Int?,
    val skipAfterStart: Int?,
    val skipAfterInterstitial: Int?,
    val skipAfterRewarded: Int?,
) : LiveUpdate
