/*
 * Runs a live-updates timer job on a background scope and restarts it when updateTimer gets a new
 * duration. The dependencies object supplies the logger, dispatchers and live updates interactor,
 * which the class also re-exposes through its own interfaces. A new positive duration clears the
 * scope and launches a LiveUpdateJob via startTimer; a zero or negative one only clears it.
 */
package pellevan.saykit.core

import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import pellevan.shared.util.clear

class LiveUpdateTimer(dependencies: RootComponents) : LiveUpdateTimerDependencies, ExecutionProvider {
    override fun getLogger(): Logger = executionProvider.logger
    override fun getCoroutineContexts(): CoroutineDispatchers = executionProvider.coroutineContexts
    override fun getLiveUpdatesInteractor(): LiveUpdatesClient = liveUpdatesManagerDependencies.liveUpdatesInteractor
    private val executionProvider: ExecutionProvider = dependencies
    private val liveUpdatesManagerDependencies: LiveUpdatesManagerDependencies = dependencies
    private val durationFlow: MutableSharedFlow<Any?> = MutableSharedFlow()
    /**
     * executionProvider is declared above, so coroutineContexts can already read it when this
     * scope is built.
     */
    private val scope: CoroutineScope = CoroutineScope(coroutineContexts.backgroundContext)
    private var duration: Duration = Duration.ZERO
  
    fun updateTimer(duration: Duration) {
        when {
            duration > Duration.ZERO -> {
                // Sending the current positive duration again does nothing, so the running job is
                // left alone.
                if (duration != this.duration) {
                    this.duration = duration
                    (logger as AndroidLogger).debug("[LiveUpdates][Timer][stop]")
                    scope.clear()
                    startTimer(duration)
                }
            }
            else -> {
                (logger as AndroidLogger).debug("[LiveUpdates][Timer][stop]")
                // A zero or negative duration stops the timer and is stored, so a later positive
                // duration, the old one too, starts it again.
                this.duration = duration
                scope.clear()
            }
        }
    }
    fun startTimer(duration: Duration) {
        (logger as AndroidLogger).debug("[LiveUpdates][Timer][start] duration=$duration")
        scope.launch { LiveUpdateJob(this@LiveUpdateTimer, duration).run() }
    }
}
