package pellevan.saykit.core

import kotlin.time.Duration

/**
 * The Duration operations of the lost tracker's Java lines, in the raw long form Java sees a
 * Duration in.
 */
internal object InterstitialLostDurations {
    @JvmStatic
    @JvmName("zero")
    fun zero(): Duration = Duration.ZERO

    @JvmStatic
    @JvmName("compare")
    fun compare(a: Duration, b: Duration): Int = a.compareTo(b)

    @JvmStatic
    @JvmName("inWholeSeconds")
    fun inWholeSeconds(duration: Duration): Long = duration.inWholeSeconds

    // A Duration boxed as an object, and back.
    @JvmStatic
    @JvmName("box")
    fun box(duration: Duration): Any = duration

    @JvmStatic
    @JvmName("raw")
    fun raw(boxed: Any): Duration = boxed as Duration
}
