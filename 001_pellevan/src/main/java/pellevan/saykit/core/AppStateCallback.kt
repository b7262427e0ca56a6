package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Follows whether the app is on screen: coming back counts towards the session (a new session id
 * after the idle time the tracker uses), and each change is kept as the last active time.
 */
internal class AppStateCallback(private val components: RootComponents) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val visible = value == true
        components.logger.debug("[AppState] visible=$visible")
        if (visible) {
            components.sessionTracker.refreshSessionId()
        } else {
            components.sessionTimes.stop(components.currentDateTime.value)
        }
        components.sessionTimes.markActive(components.currentDateTime.value)
    }
}
