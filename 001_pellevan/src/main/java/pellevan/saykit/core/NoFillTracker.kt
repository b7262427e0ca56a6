package pellevan.saykit.core

import kotlin.time.Duration
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class NoFillTracker(@JvmField val components: RootComponents) : ComponentsHolder, ScopeProvider by components {

    var noFillStart: Duration? = null

    // Java's setter of the start; the property's own setter has a mangled name.
    @JvmName("setNoFillStart")
    fun setNoFillStartFromJava(value: Duration?) {
        noFillStart = value
    }

    var timerJob: Job? = null

    /**
     * Both start false, so the combined flow first reports neither loaded; setting a value equal
     * to the current one emits nothing.
     */
    val nativeLoadedFlow = MutableStateFlow(false)
    val webLoadedFlow = MutableStateFlow(false)

    init {
        val combinedListenerFlow = combine(nativeLoadedFlow, webLoadedFlow) { nativeLoaded, webLoaded ->
            nativeLoaded to webLoaded
        }

        // All three watchers start at construction and run for as long as scope lives.
        scope.launch { noFillCheck(combinedListenerFlow) }
        scope.launch { noFillRecovery(combinedListenerFlow) }
        scope.launch { noFillTimer() }
    }

    /**
     * Records that the native banner failed to load.
     */
    fun onNativeError() {
        logger.debug("[AdBannerNoFillTracker][nativeError]")
        nativeLoadedFlow.value = false
    }

    /**
     * Records that the native banner loaded.
     */
    fun onNativeLoaded() {
        logger.debug("[AdBannerNoFillTracker][nativeLoaded]")
        nativeLoadedFlow.value = true
    }

    /**
     * Records that the web banner failed to load.
     */
    fun onWebError() {
        logger.debug("[AdBannerNoFillTracker][webError]")
        webLoadedFlow.value = false
    }

    /**
     * Records that the web banner loaded.
     */
    fun onWebLoaded() {
        logger.debug("[AdBannerNoFillTracker][webLoaded]")
        webLoadedFlow.value = true
    }

    /**
     * Starts the no-fill timer unless no-fill events are disabled or it already runs;
     * otherwise stops it.
     */
    fun updateTimer(startTimer: Boolean) {
        logger.debug("[AdBannerNoFillTracker][updateTimer] startTimer=$startTimer")
        if (startTimer) {
            logger.debug("[AdBannerNoFillTracker][startTimerIfNeeded]")
            // The flag is read on each start, so a config change does not stop a timer that is
            // already running.
            val isDisabled = Flags.isEnabled(RemoteConfigManager.config.runtime.disable_no_fill_events)
            // The null check keeps one timer at a time; stopping resets it to null so the next
            // start launches a new one.
            if (!isDisabled && timerJob == null) {
                timerJob = scope.launch { noFillTimerTick() }
            }
        } else {
            logger.debug("[AdBannerNoFillTracker][stopTimer]")
            timerJob?.cancel()
            timerJob = null
        }
    }

    /**
     * Stamps the start of a no-fill period each time neither banner loader holds a banner.
     */
    private suspend fun noFillCheck(loadedFlow: Flow<Pair<Boolean, Boolean>>) {
        loadedFlow.map { (nativeLoaded, webLoaded) -> !nativeLoaded && !webLoaded }
            .filter { it }
            .collect(BannerInitTimeCollector(this))
    }

    /**
     * Clears the stamp once both loaders hold a banner again.
     */
    private suspend fun noFillRecovery(loadedFlow: Flow<Pair<Boolean, Boolean>>) {
        loadedFlow.map { (nativeLoaded, webLoaded) -> nativeLoaded && webLoaded }
            .filter { it }
            .collect(BannerNoFillCollector(this))
    }

    /**
     * Runs the timer while the banner is meant to be visible and neither loader holds a banner.
     */
    private suspend fun noFillTimer() = CombinedStateCollector(this).run()

    /**
     * A no-fill period seen while the banner is visible starts now unless one is already stamped.
     */
    private fun noFillTimerTick() {
        if (noFillStart == null) {
            initTime()
        }
    }

    /**
     * Stores the current time, not a length of time, as the start of the no-fill period.
     */
    fun initTime() {
        logger.debug("[AdBannerNoFillTracker][initTime]")
        noFillStart = components.currentDuration.value
    }
}
