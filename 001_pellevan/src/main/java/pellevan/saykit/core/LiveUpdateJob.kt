package pellevan.saykit.core

import kotlin.time.Duration
import kotlinx.coroutines.delay

/**
 * The timer loop: a timer ping after every duration, until LiveUpdateTimer clears its scope.
 */
internal class LiveUpdateJob(val timer: LiveUpdateTimer, val duration: Duration) {
    suspend fun run() {
        val interactor = timer.userStore as LiveUpdatesInteractor
        while (true) {
            delay(duration)
            interactor.requestLiveUpdate(TimerEvent(null, null))
        }
    }
}
