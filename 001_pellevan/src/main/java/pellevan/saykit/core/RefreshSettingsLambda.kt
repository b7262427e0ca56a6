package pellevan.saykit.core

/**
 * Stateless suspending entry point that only calls RemoteConfigManager.refreshSettings.
 */
internal class RefreshSettingsLambda {
    suspend operator fun invoke() {
        RemoteConfigManager.refreshSettings()
    }
}
