package pellevan.saykit.core

import kotlinx.coroutines.withContext
import pellevan.saykit.core.RemoteConfigManager as RemoteConfig

/** The dispatchers the remote config works on. */
private val RemoteConfig.dispatchers get() = coroutineContexts()

/** The dispatcher for background work. */
private val CoroutineDispatchers.default get() = backgroundContext

object StartupTask {
    suspend fun run() {
        RemoteConfig.initializeConfig()
        // Config is initialised first, then StartupWork runs on the default dispatcher.
        withContext(RemoteConfig.dispatchers.default) { StartupWork() }
    }
}
