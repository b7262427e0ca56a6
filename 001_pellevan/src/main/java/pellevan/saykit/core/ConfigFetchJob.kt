package pellevan.saykit.core

import pellevan.shared.util.orEmpty

class ConfigFetchJob(private val key: String?) {
    suspend fun run() {
        val remoteConfigManager = ServiceLocator.remoteConfigManager.value
        // reloadConfigManually takes a non-null String, so a null key goes through orEmpty first.
        remoteConfigManager.reloadConfigManually(key.orEmpty)
    }
}
