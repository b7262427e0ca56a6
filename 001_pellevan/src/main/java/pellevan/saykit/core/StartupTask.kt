package pellevan.saykit.core

import kotlinx.coroutines.withContext

/** The dispatchers the remote config works on. */
private val RemoteConfigManager.dispatchers get() = coroutineContexts()

/** The dispatcher for background work. */
private val CoroutineDispatchers.default get() = backgroundContext

object StartupTask {
    suspend fun run() {
        RemoteConfigManager.initializeConfig()
        // Config is initialised first, then StartupWork runs on the default dispatcher.
        withContext(RemoteConfigManager.dispatchers.default) { StartupWork() }
    }
}
