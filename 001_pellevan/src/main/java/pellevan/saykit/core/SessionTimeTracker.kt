/*
 * Measures level chunk, stage, extra-tag and analytic-level durations as the tracker's current
 * playing time minus start times stored in analytics preferences. It assumes settings is an
 * AnalyticsState and playingTimeHost is a PlayingTimeTracker; otherwise the casts throw. Only
 * takeChunkSummary clears state, so a chunk is reported once, while the other reads repeat.
 */
package pellevan.saykit.core

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

internal class SessionTimeTracker(private val delegate: RootComponents): SessionTimeTrackerDependencies by delegate {
    private val preferences get() = settings as AnalyticsState
    private val tracker get() = playingTimeHost as PlayingTimeTracker

    /** The stored start, in the whole milliseconds the preference keeps. */
    private val PrefsDuration.value: Duration get() = this.preferences.getLong(this.key, 0L).milliseconds

    fun takeChunkSummary(): LevelChunkSummary? {
        val chunkNumber = preferences.levelChunkNumberPref.value
        // A chunk number of zero or less means no chunk is open.
        if (chunkNumber <= 0) return null

        val pref = preferences.levelChunkTimePref
        val previous = pref.value
        // A stored start of zero is treated as no start recorded.
        if (previous == Duration.ZERO) return null

        // Refresh and read happen under the tracker's lock, so another thread cannot update elapsed
        // between them.
        val current = tracker.playingTime
        // For example, playing time 75s minus a chunk start of 30s gives 45s.
        val duration = current - previous

        val namePref = preferences.levelChunkNamePref
        val name = namePref.value

        // The chunk prefs are cleared after reading, so a second call returns null until a new
        // chunk is stored.
        namePref.setValue(null)
        preferences.levelChunkNumberPref.setValue(0)
        pref.setValue(Duration.ZERO)

        return LevelChunkSummary(
            name = name,
            number = chunkNumber,
            duration = duration,
        )
    }

    /**
     * Zero unless the stored stage number equals stageNumber; e.g. elapsed 90s and stage start 30s
     * give 60s.
     */
    fun getStageElapsed(stageNumber: Int): Duration =
        preferences.levelStageNumberPref.value
            .takeIf { it == stageNumber }
            ?.let {
                val current = tracker.playingTime
                current - preferences.levelStageTimePref.value
            }
            ?: Duration.ZERO

    fun getExtraElapsed(tag: String?): Duration =
        preferences.levelExtraTagPref.value
            .takeIf { it == tag }
            ?.let {
                val current = tracker.playingTime
                current - preferences.levelExtraTimePref.value
            }
            ?: Duration.ZERO

    fun updateAnalyticLevel(level: Int): Duration {
        // Equality is checked before the overwrite, so a new level returns zero while a repeated
        // level returns the time since the stored level start, which is never reset here.
        val same = preferences.analyticLevel == level
        preferences.analyticLevel = level
        SharedPrefsCache.instance.putInt("SAYKIT_ANALYTIC_LEVEL", level)

        if (!same) return Duration.ZERO

        val current = tracker.playingTime
        return current - preferences.levelTimePref.value
    }
}
