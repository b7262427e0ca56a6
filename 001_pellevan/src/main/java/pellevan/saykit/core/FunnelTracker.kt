package pellevan.saykit.core

/**
 * The install's progress funnel: the tutorial's completion and the first start and each new
 * furthest completed level, every step sent once per install while the funnel is enabled.
 */
object FunnelTracker {
    const val tutorialCompletedKey: String = "SAYKIT_FUNNEL_TUTORIAL_COMPLETED"
    private const val firstLevelStartedKey = "SAYKIT_FUNNEL_FIRST_LEVEL_STARTED"
    private const val levelCompletedKey = "SAYKIT_FUNNEL_LEVEL_COMPLETED"

    /** No setting turns the funnel off, so it runs unless code in this process clears this. */
    @Volatile
    var isEnabled: Boolean = true

    fun sendEvent(name: String, value: Int = 0) {
        ServiceLocator.eventTracker.value.sendEvent(name, param1 = value)
    }

    fun onLevelStarted() {
        if (!isEnabled || SharedPrefsCache.instance.getInt(firstLevelStartedKey) != 0) return
        sendEvent("funnel_first_level_started")
        SharedPrefsCache.instance.putInt(firstLevelStartedKey, 1)
    }

    /** Only a level beyond the furthest one completed so far moves the funnel on. */
    fun onLevelCompleted(level: Int) {
        if (!isEnabled || level <= SharedPrefsCache.instance.getInt(levelCompletedKey)) return
        sendEvent("funnel_level_completed", level)
        SharedPrefsCache.instance.putInt(levelCompletedKey, level)
    }
}
