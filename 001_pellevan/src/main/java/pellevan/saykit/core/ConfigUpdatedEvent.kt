package pellevan.saykit.core

/**
 * The ad-group timers of a live answer, in AdFrequencyCaps order; null means no override.
 */
data class ConfigUpdatedEvent(
    val first: Int?,
    val second: Int?,
    val third: Int?,
    val fourth: Int?,
) : LiveUpdate
