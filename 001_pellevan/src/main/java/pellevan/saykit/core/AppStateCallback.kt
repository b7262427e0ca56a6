package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Follows whether the app is on screen: coming back counts towards the session (a new session id
 * after the idle time the tracker uses), and each change is kept as the last time of this run.
 */
internal class AppStateCallback(private val components: RootComponents) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val visible = value == true
        components.logger.debug("[AppState] visible=$visible")
        if (visible) {
            components.sessionTracker.refreshSessionId()
        }
        (components.sessionStore as SessionPrefs).saveLastTime(components.currentDateTime.value)
    }
}
