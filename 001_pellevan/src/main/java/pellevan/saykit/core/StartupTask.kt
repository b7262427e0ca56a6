package pellevan.saykit.core

import kotlinx.coroutines.withContext

object StartupTask {
    suspend fun run() {
        RemoteConfig.initializeConfig()
        // Config is initialised first, then StartupWork runs on the default dispatcher.
        withContext(RemoteConfig.dispatchers.default) { StartupWork() }
    }
}
