/*
 * Keeps a session id, replaces it after a gap of more than two minutes between calls, and signals
 * each new session.
 */
package pellevan.saykit.core

import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

internal class SessionTracker(rootComponents: RootComponents) : SessionTrackerDependencies by rootComponents {

    /**
     * No replay, one buffered slot and DROP_OLDEST, so tryEmit always succeeds and a slow
     * collector sees only the latest signal.
     */
    val sessionEvents = MutableSharedFlow<Unit>(0, 1, BufferOverflow.DROP_OLDEST)

    private var lastElapsed = Duration.ZERO
    private var sessionId = ""

    // A new session id is generated when more than two minutes passed since the previous call.
    @Synchronized
    fun refreshSessionId(): String {
        with(currentDuration.value) {
            // The gap is measured from the previous call, not from session start. Calls at 1:00
            // and 3:30 differ by 2.5 minutes, so a new 16-length id is generated; calls at 1:00
            // and 2:30 keep the old id.
            val elapsed = this - lastElapsed
            lastElapsed = this
            if (elapsed > 2.minutes) {
                idGenerator.generate(16).let {
                    crashReporter.crashlytics.setCustomKey("session", it)
                    (persistence as SessionPrefs).saveLastSession(it)
                    sessionId = it
                    sessionEvents.tryEmit(Unit)
                    return it
                }
            }
            return sessionId
        }
    }
}
