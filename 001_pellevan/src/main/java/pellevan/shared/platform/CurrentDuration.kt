package pellevan.shared.platform

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * The wall-clock time as a Duration since the epoch. Differences between two reads give elapsed
 * time, and inWholeSeconds gives a Unix timestamp.
 */
class CurrentDuration {
    val value: Duration
        get() = System.currentTimeMillis().milliseconds

    /**
     * The same value; Java sees it as getValue() returning the raw Duration long.
     */
    @JvmName("getValue")
    fun getValue(): Duration = value
}
