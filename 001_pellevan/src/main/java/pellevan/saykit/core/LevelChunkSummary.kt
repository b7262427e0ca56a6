package pellevan.saykit.core

import kotlin.time.Duration

/**
 * The chunk that was open, taken by SessionTimeTracker.takeChunkSummary: its name, its number
 * and how much playing time it lasted.
 */
class LevelChunkSummary(
    val name: String?,
    val number: Int,
    @get:JvmName("getDuration")
    val duration: Duration,
)
