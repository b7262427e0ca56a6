package pellevan.saykit.core

import kotlin.time.Duration
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * The timer loop: a timer ping after every duration, until LiveUpdateTimer clears its scope. A
 * ping once sent runs to its end, so an answer that changes the timer is still stored.
 */
internal class LiveUpdateJob(val timer: LiveUpdateTimer, val duration: Duration) {
    suspend fun run() {
        val interactor = timer.liveUpdatesInteractor as LiveUpdatesInteractor
        while (true) {
            delay(duration)
            withContext(NonCancellable) { interactor.requestLiveUpdate(TimerEvent(null, null)) }
        }
    }
}
