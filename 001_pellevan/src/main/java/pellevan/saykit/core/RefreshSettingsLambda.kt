package pellevan.saykit.core

/**
 * Stateless suspending entry point that only calls SettingsRefresher.refreshSettings.
 */
internal class RefreshSettingsLambda {
    suspend operator fun invoke() {
        SettingsRefresher.refreshSettings()
    }
}
