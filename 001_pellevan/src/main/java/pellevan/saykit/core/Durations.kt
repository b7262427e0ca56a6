package pellevan.saykit.core

import kotlin.time.Duration

/**
 * Duration's own members carry a hyphen in their JVM names, so Java can't call them. These
 * forward them under plain names. In Java a Duration is its raw long, and box turns it into the
 * kotlin.time.Duration object that Kotlin callers read as a Duration.
 */
object Durations {
    @JvmStatic
    @JvmName("inWholeSeconds")
    fun inWholeSeconds(duration: Duration): Long = duration.inWholeSeconds

    @JvmStatic
    @JvmName("inWholeMilliseconds")
    fun inWholeMilliseconds(duration: Duration): Long = duration.inWholeMilliseconds

    @JvmStatic
    @JvmName("box")
    fun box(duration: Duration): Duration? = duration

    @JvmStatic
    @JvmName("unbox")
    fun unbox(duration: Any): Duration = duration as Duration
}
