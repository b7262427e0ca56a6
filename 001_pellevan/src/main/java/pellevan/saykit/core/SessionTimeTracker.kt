package pellevan.saykit.core

import kotlin.time.Duration

internal class SessionTimeTracker(private val delegate: Dependencies): NetworkComponents by delegate {
    /**
     * Returns null when no chunk number is stored or the start time is zero. Otherwise it clears
     * name, number and time, so each summary is taken only once.
     */
    fun takeSessionSummary(): LevelChunkSummary? {
        val preferences = settings
        val n = preferences.levelChunkNumberPref.value
        if (n <= 0) return null

        val pref = preferences.levelChunkTimePref
        val previous = pref.value
        if (previous == Duration.ZERO) return null

        val tracker = playingTimeHost
        // Refresh and read happen under the tracker's lock, so another thread cannot update elapsed
        // between them.
        val current = synchronized(tracker) { tracker.updateElapsed(); tracker.elapsed }
        val duration = current - previous

        val namePref = preferences.levelChunkNamePref
        val name = namePref.value

        namePref.value = null
        preferences.levelChunkNumberPref.value = 0
        pref.value = Duration.ZERO

        return LevelChunkSummary(
            name = name,
            number = n,
            duration = duration,
        )
    }

    /**
     * Zero unless the stored stage number equals level; e.g. elapsed 90s and stage start 30s give
     * 60s.
     */
    fun getElapsedIfLevel(level: Int): Duration =
        delegate.settings.levelStageNumberPref.value
            .takeIf { it == level }
            ?.let {
                val tracker = delegate.playingTimeHost
                val current = synchronized(tracker) {
                    tracker.updateElapsed()
                    tracker.elapsed
                }
                current - delegate.settings.levelStageTimePref.value
            }
            ?: Duration.ZERO

    fun getElapsedIfEvent(tag: String): Duration =
        delegate.settings.levelExtraTagPref.value
            .takeIf { it == tag }
            ?.let {
                val tracker = delegate.playingTimeHost
                val current = synchronized(tracker) {
                    tracker.updateElapsed()
                    tracker.elapsed
                }
                current - delegate.settings.levelExtraTimePref.value
            }
            ?: Duration.ZERO

    /**
     * Always stores level. It returns the time since levelTimePref only when level equals the
     * previous value, else zero.
     */
    fun updateAnalyticLevel(level: Int): Duration {
        val preferences = delegate.settings
        val same = preferences.analyticLevel == level
        preferences.analyticLevel = level
        SharedPrefsCache.instance.putInt("SAYKIT_ANALYTIC_LEVEL", level)

        if (!same) return Duration.ZERO

        val tracker = delegate.playingTimeHost
        val current = synchronized(tracker) {
            tracker.updateElapsed()
            tracker.elapsed
        }
        return current - delegate.settings.levelTimePref.value
    }
}
