package pellevan.saykit.core

import kotlinx.coroutines.withContext

object StartupTask {
    suspend fun run() {
        RemoteConfigManager.initializeConfig()
        // Config is initialised first, then StartupWork runs on the background context.
        withContext(RemoteConfigManager.coroutineContexts().backgroundContext) { StartupWork() }
    }
}
